package com.zallazo.wifiscanner.room;

import android.content.Context;
import android.database.Cursor;

import room.runtime.i_2;
import room.runtime.m_2;

import dao.QrDao;
import dao.QrDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class QrDb_Impl extends QrDb {
    public volatile QrDao_Impl qrDao;

    @Override
    public final h1.b_2 d(d1.d configuration) {
        final m_2 _openCallback = new m_2(configuration, new m_2.a_2() {
            @Override
            public final m_2.b_2 a(i1.a_2 db) {
                // Expected schema has 8 columns, matching the map capacity; id is the only
                // primary-key column (position 1); id and icon are not null.
                final HashMap<String, f1.c_2.a_2> _columnsWifiQrTable = new HashMap<String, f1.c_2.a_2>(8);
                _columnsWifiQrTable.put("id", new f1.c_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsWifiQrTable.put("title", new f1.c_2.a_2("title", "TEXT", false, 0, null, 1));
                _columnsWifiQrTable.put("sub_title", new f1.c_2.a_2("sub_title", "TEXT", false, 0, null, 1));
                _columnsWifiQrTable.put("result", new f1.c_2.a_2("result", "TEXT", false, 0, null, 1));
                _columnsWifiQrTable.put("result_type", new f1.c_2.a_2("result_type", "TEXT", false, 0, null, 1));
                _columnsWifiQrTable.put("type", new f1.c_2.a_2("type", "TEXT", false, 0, null, 1));
                _columnsWifiQrTable.put("icon", new f1.c_2.a_2("icon", "INTEGER", true, 0, null, 1));
                _columnsWifiQrTable.put("timestamp", new f1.c_2.a_2("timestamp", "TEXT", false, 0, null, 1));
                final HashSet<f1.c_2.b_2> _foreignKeysWifiQrTable = new HashSet<f1.c_2.b_2>(0);
                final HashSet<f1.c_2.d> _indicesWifiQrTable = new HashSet<f1.c_2.d>(0);
                final f1.c_2 _infoWifiQrTable = new f1.c_2(_columnsWifiQrTable, _foreignKeysWifiQrTable, _indicesWifiQrTable);

                // columns of the table as it exists in the database
                final HashMap<String, f1.c_2.a_2> _existingColumns = new HashMap<String, f1.c_2.a_2>();
                final Cursor _columnCursor = db.g("PRAGMA table_info(`wifi_qr_table`)");
                try {
                    if (_columnCursor.getColumnCount() > 0) {
                        final int _nameIndex = _columnCursor.getColumnIndex("name");
                        final int _typeIndex = _columnCursor.getColumnIndex("type");
                        final int _notNullIndex = _columnCursor.getColumnIndex("notnull");
                        final int _pkIndex = _columnCursor.getColumnIndex("pk");
                        final int _defaultIndex = _columnCursor.getColumnIndex("dflt_value");
                        while (_columnCursor.moveToNext()) {
                            final String _name = _columnCursor.getString(_nameIndex);
                            // notnull is stored as an integer, so any non-zero value means NOT
                            // NULL; pk is the column's position in the primary key, 0 when not
                            // part of it.
                            _existingColumns.put(_name, new f1.c_2.a_2(_name, _columnCursor.getString(_typeIndex),
                                    _columnCursor.getInt(_notNullIndex) != 0, _columnCursor.getInt(_pkIndex),
                                    _columnCursor.getString(_defaultIndex), 2));
                        }
                    }
                } finally {
                    _columnCursor.close();
                }

                // foreign keys of the existing table
                final HashSet<f1.c_2.b_2> _existingForeignKeys = new HashSet<f1.c_2.b_2>();
                final Cursor _foreignKeyCursor = db.g("PRAGMA foreign_key_list(`wifi_qr_table`)");
                try {
                    final int _idIndex = _foreignKeyCursor.getColumnIndex("id");
                    final int _seqIndex = _foreignKeyCursor.getColumnIndex("seq");
                    final int _tableIndex = _foreignKeyCursor.getColumnIndex("table");
                    final int _onDeleteIndex = _foreignKeyCursor.getColumnIndex("on_delete");
                    final int _onUpdateIndex = _foreignKeyCursor.getColumnIndex("on_update");
                    // The mappings are read once from the same cursor; the loop below uses
                    // absolute positions, so it does not depend on where that read left the
                    // cursor.
                    final ArrayList<f1.c_2.c_3> _mappings = f1.c_2.a(_foreignKeyCursor);
                    final int _count = _foreignKeyCursor.getCount();
                    for (int _position = 0; _position < _count; _position++) {
                        _foreignKeyCursor.moveToPosition(_position);
                        // the first row of each foreign key describes the whole key
                        if (_foreignKeyCursor.getInt(_seqIndex) == 0) {
                            final int _id = _foreignKeyCursor.getInt(_idIndex);
                            final ArrayList<String> _fromColumns = new ArrayList<String>();
                            final ArrayList<String> _toColumns = new ArrayList<String>();
                            for (f1.c_2.c_3 _mapping : _mappings) {
                                if (_mapping.c == _id) {
                                    _fromColumns.add(_mapping.e);
                                    _toColumns.add(_mapping.f);
                                }
                            }
                            _existingForeignKeys.add(new f1.c_2.b_2(_foreignKeyCursor.getString(_tableIndex),
                                    _foreignKeyCursor.getString(_onDeleteIndex),
                                    _foreignKeyCursor.getString(_onUpdateIndex), _fromColumns, _toColumns));
                        }
                    }
                } finally {
                    _foreignKeyCursor.close();
                }

                // indices of the existing table; null when they cannot be read
                HashSet<f1.c_2.d> _existingIndices = null;
                final Cursor _indexCursor = db.g("PRAGMA index_list(`wifi_qr_table`)");
                try {
                    final int _nameIndex = _indexCursor.getColumnIndex("name");
                    final int _originIndex = _indexCursor.getColumnIndex("origin");
                    final int _uniqueIndex = _indexCursor.getColumnIndex("unique");
                    // If any of these three result columns is absent, the index set stays null.
                    if (_nameIndex != -1 && _originIndex != -1 && _uniqueIndex != -1) {
                        _existingIndices = new HashSet<f1.c_2.d>();
                        while (_indexCursor.moveToNext()) {
                            // only indices created with CREATE INDEX
                            if (!"c".equals(_indexCursor.getString(_originIndex))) {
                                continue;
                            }
                            final f1.c_2.d _index = f1.c_2.b(db, _indexCursor.getString(_nameIndex),
                                    _indexCursor.getInt(_uniqueIndex) == 1);
                            // One index that cannot be read discards the whole set, leaving it
                            // null.
                            if (_index == null) {
                                _existingIndices = null;
                                break;
                            }
                            _existingIndices.add(_index);
                        }
                    }
                } finally {
                    _indexCursor.close();
                }

                final f1.c_2 _existingWifiQrTable = new f1.c_2(_existingColumns, _existingForeignKeys, _existingIndices);
                // On mismatch, the failed result carries both schemas in its message, expected
                // first.
                if (!_infoWifiQrTable.equals(_existingWifiQrTable)) {
                    return new m_2.b_2("wifi_qr_table(com.zallazo.wifiscanner.room.QrTable).\n"
                            + " Expected:\n" + _infoWifiQrTable + "\n"
                            + " Found:\n" + _existingWifiQrTable, false);
                }
                return new m_2.b_2(null, true);
            }
        });
        final Context _context = configuration.b;
        final String _name = configuration.c;
        // The context is checked only after the callback is built, but before the helper is
        // created.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return new i1.b_2(_context, _name, _openCallback, false);
    }

    @Override
    public final i_2 c() {
        // No shadow or view tables; wifi_qr_table is the only table passed here.
        final HashMap _shadowTablesMap = new HashMap(0);
        final HashMap _viewTables = new HashMap(0);
        return new i_2(this, _shadowTablesMap, _viewTables, "wifi_qr_table");
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> g() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO is registered with an empty list, so it needs no type converters.
        _typeConvertersMap.put(QrDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set<Class<? extends e1.a_2>> f() {
        // Always an empty set: no auto-migration specs.
        final HashSet<Class<? extends e1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends e1.a_2>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List e() {
        // Always an empty list: no auto-migrations.
        return Arrays.asList(new e1.b_2[0]);
    }

    @Override
    public final QrDao getQrDao() {
        // Lazy creation with double-checked locking on this database; the volatile field lets the
        // unlocked read see a fully built DAO.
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
