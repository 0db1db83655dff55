/*
 * Concrete Room database with one table, wifi_qr_table. createOpenHelper gives Room a callback
 * that creates the table and its master row, checks the stored schema on open and starts
 * invalidation tracking. The identity hash ties a stored database file to this schema.
 * createInvalidationTracker watches that table, getQrDao hands out one lazily built DAO, and
 * clearAllTables empties the table off the main thread.
 */
package com.zallazo.wifiscanner.room;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.QrDao;
import dao.QrDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class QrDb_Impl extends QrDb {
    /**
     * Identity of the schema below, kept in room_master_table so that a database of another schema
     * is noticed when it is opened.
     */
    public static final String IDENTITY_HASH = "7c2e5f0b6d1a4e9f8b3c2a1d0e9f8a7b";

    // Set on the first getQrDao call; volatile so that the unlocked read there sees a fully
    // assigned reference.
    public volatile QrDao_Impl qrDao;

    @Override
    public final void clearAllTables() {
        // Throws when called on the main thread, unless main-thread queries were allowed when the
        // database was built.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `wifi_qr_table`");
            super.setTransactionSuccessful();
        } finally {
            // Cleanup runs even if the delete fails: the transaction is ended first, then a full
            // WAL checkpoint writes the log back into the main file.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 is the schema version; the identity hash is passed as both the current and the
        // legacy hash, so a stored hash equal to either one is accepted.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `wifi_qr_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `sub_title` TEXT, `result` TEXT, `result_type` TEXT, `type` TEXT, `icon` INTEGER NOT NULL, `timestamp` TEXT)");
                _db.execSQL(RoomMasterTable.CREATE_QUERY);
                // REPLACE keeps a single master row for this id and overwrites any older hash
                // stored there.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `wifi_qr_table`");
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase _db) {
                // Stores the connection in RoomDatabase's field before the invalidation tracker is
                // set up on it.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase _db) {
                // Drops FTS sync triggers before any migration runs; this schema declares no FTS
                // tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsWifiQrTable = new HashMap<String, TableInfo.Column>(8);
                // Column arguments: name, type, not-null, position in the primary key (1 for id, 0
                // for every other column), default value (none), and a flag for how the column was
                // defined.
                _columnsWifiQrTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsWifiQrTable.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsWifiQrTable.put("sub_title", new TableInfo.Column("sub_title", "TEXT", false, 0, null, 1));
                _columnsWifiQrTable.put("result", new TableInfo.Column("result", "TEXT", false, 0, null, 1));
                _columnsWifiQrTable.put("result_type", new TableInfo.Column("result_type", "TEXT", false, 0, null, 1));
                _columnsWifiQrTable.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsWifiQrTable.put("icon", new TableInfo.Column("icon", "INTEGER", true, 0, null, 1));
                _columnsWifiQrTable.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWifiQrTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWifiQrTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWifiQrTable = new TableInfo("wifi_qr_table", _columnsWifiQrTable, _foreignKeysWifiQrTable, _indicesWifiQrTable);

                // columns, foreign keys and indices of the table as it exists in the database
                final TableInfo _existingWifiQrTable = TableInfo.read(db, "wifi_qr_table");
                // Any difference in columns, types, nullability, key position, foreign keys or
                // indices fails validation, and the open fails with this expected/found text.
                if (!_infoWifiQrTable.equals(_existingWifiQrTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "wifi_qr_table(com.zallazo.wifiscanner.room.QrTable).\n"
                            + " Expected:\n" + _infoWifiQrTable + "\n"
                            + " Found:\n" + _existingWifiQrTable);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final Context _context = configuration.context;
        final String _name = configuration.name;
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(_context)
                .name(_name).callback(_openCallback).build());
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views are mapped, so only wifi_qr_table itself is tracked for
        // changes.
        final HashMap _shadowTablesMap = new HashMap(0);
        final HashMap _viewTables = new HashMap(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "wifi_qr_table");
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO is registered with an empty list because it needs no type converters.
        _typeConvertersMap.put(QrDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No automatic migrations are defined, which matches the empty spec set returned above.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final QrDao getQrDao() {
        // The unlocked read is the common path; the second check inside the lock stops two threads
        // that both saw null from each creating a DAO.
        if (qrDao != null) {
            return qrDao;
        } else {
            synchronized (this) {
                if (qrDao == null) {
                    qrDao = new QrDao_Impl(this);
                }
                return qrDao;
            }
        }
    }
}
