package com.zallazo.wifiscanner.room;

import android.content.Context;

import room.runtime.l_2;
import dao.QrDao;

public abstract class QrDb extends l_2 {

    public static volatile QrDb instance;

    /**
     * Double-checked locking on the volatile field gives one instance per process, built from the
     * application context.
     */
    public static QrDb getInstance(Context context) {
        if (instance == null) {
            synchronized (QrDb.class) {
                if (instance == null) {
                    instance = (QrDb) new l_2.a_2<>(context.getApplicationContext()).a();
                }
            }
        }

        return instance;
    }

    public abstract QrDao getQrDao();
}
