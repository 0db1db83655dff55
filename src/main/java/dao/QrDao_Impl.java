/*
 * Room-style QrDao over one RoomDatabase. The constructor builds an insertion adapter that binds
 * every column and a deletion adapter keyed on id. insert and delete each run their adapter inside
 * a transaction. getHistory binds the source into a pooled query and returns LiveData that reruns
 * the row mapping whenever wifi_qr_table is invalidated.
 */
package dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.history.HistoryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QrDao_Impl implements QrDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HistoryItem> __insertionAdapterOfHistoryItem;

  private final EntityDeletionOrUpdateAdapter<HistoryItem> __deletionAdapterOfHistoryItem;

  public QrDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryItem = new EntityInsertionAdapter<HistoryItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0, the default of a new HistoryItem, into NULL, so SQLite
        // assigns the next row id. A nonzero id is stored as given, and if it is already taken, OR
        // ABORT makes the insert throw a constraint error.
        return "INSERT OR ABORT INTO `wifi_qr_table` (`id`,`title`,`sub_title`,`result`,`result_type`,`type`,`icon`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryItem value) {
        // The bind indexes follow the column order of the INSERT, 1 for id through 8 for
        // timestamp. The two int fields are bound as longs, and each text field goes through
        // bindText.
        stmt.bindLong(1, value.id);
        bindText(stmt, 2, value.title);
        bindText(stmt, 3, value.content);
        bindText(stmt, 4, value.result);
        bindText(stmt, 5, value.source);
        bindText(stmt, 6, value.type);
        stmt.bindLong(7, value.icon);
        bindText(stmt, 8, value.timestamp);
      }
    };
    this.__deletionAdapterOfHistoryItem = new EntityDeletionOrUpdateAdapter<HistoryItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `wifi_qr_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryItem value) {
        // Only the id is matched, so an item whose id is 0 or not stored deletes nothing and
        // raises no error.
        stmt.bindLong(1, value.id);
      }
    };
  }

  // Text is bound with bindString only when it is non-null. A null field becomes SQL NULL through
  // bindNull instead.
  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(final HistoryItem item) {
    // This guards against calling this blocking method inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistoryItem.insert(item);
      // setTransactionSuccessful is reached only if the insert did not throw, so endTransaction in
      // finally commits in that case and rolls back otherwise.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final HistoryItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfHistoryItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<HistoryItem>> getHistory(final String source) {
    final String _sql = "SELECT * FROM wifi_qr_table WHERE result_type = ? ORDER BY id";
    // acquire takes a pooled query with one argument slot. It is held for the life of the callable
    // and returned to the pool in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQL's "= NULL" matches no row, so a null source yields an empty list.
    if (source == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, source);
    }
    // The query reruns on any change to wifi_qr_table, including rows of the other source, and
    // false means the query runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"wifi_qr_table"}, false, new Callable<List<HistoryItem>>() {
      @Override
      public List<HistoryItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow stops the mapping with an exception if a column is missing,
          // instead of reading the wrong column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_title");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "result_type");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          // The list is sized to the row count, and a fresh list is built on each rerun.
          final List<HistoryItem> _result = new ArrayList<HistoryItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HistoryItem _item = new HistoryItem();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.title = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
            _item.content = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
            _item.result = _cursor.isNull(_cursorIndexOfResult) ? null : _cursor.getString(_cursorIndexOfResult);
            _item.source = _cursor.isNull(_cursorIndexOfSource) ? null : _cursor.getString(_cursorIndexOfSource);
            _item.type = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
            _item.icon = _cursor.getInt(_cursorIndexOfIcon);
            _item.timestamp = _cursor.isNull(_cursorIndexOfTimestamp) ? null : _cursor.getString(_cursorIndexOfTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // finalize runs only when the callable is garbage-collected, so the pooled statement is
        // returned late rather than after each query.
        _statement.release();
      }
    });
  }
}
