/*
 * Room database for the QR records; getInstance builds one process-wide instance lazily, using
 * double-checked locking and a volatile field.
 */
package com.zallazo.wifiscanner.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.QrDao;

public abstract class QrDb extends RoomDatabase {

    public static volatile QrDb instance;

    public static QrDb getInstance(Context context) {
        if (instance == null) {
            synchronized (QrDb.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding on to whichever
                    // context the caller passed.
                    instance = Room.databaseBuilder(context.getApplicationContext(), QrDb.class, "wifi_qr_database").build();
                }
            }
        }

        return instance;
    }

    public abstract QrDao getQrDao();
}
