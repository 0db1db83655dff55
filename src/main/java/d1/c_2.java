/*
 * Open helper that exposes no database: its e_2 method a() returns null. Each
 * SupportSQLiteOpenHelper method throws a NullPointerException through throw null, and so does
 * close in the nested abstract database class.
 */
package d1;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class c_2 implements SupportSQLiteOpenHelper, e_2 {

    public abstract static class a_2 implements SupportSQLiteDatabase {

        @Override
        public final void close() {
            throw null;
        }
    }

    @Override
    public final SupportSQLiteOpenHelper a() {
        return null;
    }

    @Override
    public final void close() {
        throw null;
    }

    @Override
    public final String getDatabaseName() {
        throw null;
    }

    @Override
    public final void setWriteAheadLoggingEnabled(boolean enabled) {
        throw null;
    }

    @Override
    public final SupportSQLiteDatabase getWritableDatabase() {
        throw null;
    }

    @Override
    public final SupportSQLiteDatabase getReadableDatabase() {
        throw null;
    }
}
