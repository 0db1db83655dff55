/*
 * Immutable bundle of database settings: the open-helper factory, context, name, journal mode, an
 * int, and two executors are set from the constructor. A false flag and two empty lists are fixed
 * there as well.
 */
package d1;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class d {
    public final SupportSQLiteOpenHelper.Factory a;
    public final Context b;
    public final String c;
    public final RoomDatabase.JournalMode d;
    public final int g;
    public final Executor h;
    public final Executor i;
    public final boolean j;
    public final List<Object> e;
    public final List<AutoMigrationSpec> f;

    @SuppressLint("LambdaLast")
    public d(Context context,
             String name,
             FrameworkSQLiteOpenHelperFactory factory,
             RoomDatabase.JournalMode option,
             int number,
             Executor executor,
             Executor secondExecutor) {
        this.a = factory;
        this.b = context;
        this.c = name;
        this.d = option;
        this.g = number;
        this.h = executor;
        this.i = secondExecutor;
        j = false;
        // Collections.emptyList returns an immutable list, so no element can be added to e or f.
        e = Collections.emptyList();
        f = Collections.emptyList();
    }
}
