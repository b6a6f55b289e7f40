/*
 * Stores, updates, clears and reads rows of the LocalMobileConfig table through Room, with every
 * method sharing one database handle. The constructor prepares an insert adapter, an update
 * adapter and a reusable delete statement once. Each write method wraps its statement in a
 * transaction that commits only when no exception escapes, and each read method acquires a pooled
 * query, walks a cursor and releases both in a finally block. Reads return null instead of
 * throwing when no row matches.
 */
package com.mellatro.incomeapp.local_storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room access to the LocalMobileConfig table, which holds the server's mobile configs by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalMobileConfigDao_Impl implements LocalMobileConfigDao {
  private final RoomDatabase __db;

  // Binds all six columns in the order of the INSERT column list below, so bind indices 1 to 6
  // must stay in step with that list.
  private final EntityInsertionAdapter<LocalMobileConfig> __insertionAdapterOfLocalMobileConfig;

  private final EntityDeletionOrUpdateAdapter<LocalMobileConfig> __updateAdapterOfLocalMobileConfig;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMobileConfigs;

  public LocalMobileConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalMobileConfig = new EntityInsertionAdapter<LocalMobileConfig>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a config built with id 0 leaves the key for the
        // database to fill instead of storing 0. OR ABORT makes a constraint clash throw, and the
        // surrounding transaction then rolls back.
        return "INSERT OR ABORT INTO `LocalMobileConfig` (`id`,`name`,`value`,`type`,`updatedOn`,`mode`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalMobileConfig value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getUpdatedOn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUpdatedOn());
        }
        if (value.getMode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMode());
        }
      }
    };
    this.__updateAdapterOfLocalMobileConfig = new EntityDeletionOrUpdateAdapter<LocalMobileConfig>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as the new value and in WHERE, so an update never moves a row to
        // another key. An id with no matching row changes nothing and raises no error.
        return "UPDATE OR ABORT `LocalMobileConfig` SET `id` = ?,`name` = ?,`value` = ?,`type` = ?,`updatedOn` = ?,`mode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalMobileConfig value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getUpdatedOn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUpdatedOn());
        }
        if (value.getMode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMode());
        }
        // Index 7 feeds the WHERE clause and must carry the same id as index 1.
        stmt.bindLong(7, value.getId());
      }
    };
    // Compiled once and reused: acquire hands the statement out, and release must follow in a
    // finally block, as deleteAllMobileConfigs does.
    this.__preparedStmtOfDeleteAllMobileConfigs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LocalMobileConfig";
        return _query;
      }
    };
  }

  @Override
  public void insertMobileConfig(final LocalMobileConfig localMobileConfig) {
    // Refuses to run while a suspending Room transaction is open on this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalMobileConfig.insert(localMobileConfig);
      // Reached only if the insert returned normally; endTransaction then commits, and otherwise
      // it rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMobileConfig(final LocalMobileConfig localMobileConfig) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLocalMobileConfig.handle(localMobileConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllMobileConfigs() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMobileConfigs.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, so the shared statement is handed back even if the
      // delete threw.
      __preparedStmtOfDeleteAllMobileConfigs.release(_stmt);
    }
  }

  @Override
  public String getMobileConfigsLastUpdate() {
    // updatedOn is read as text, so max compares strings, and "9" beats "10". The result is the
    // latest value only if the stored format sorts correctly as text.
    final String _sql = "SELECT max(updatedOn) as updatedOn FROM LocalMobileConfig";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // An aggregate always yields one row; on an empty table its value is NULL and getString
      // gives null, so the else branch is only a guard.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocalMobileConfig getMobileConfigsByName(final String name) {
    final String _sql = "SELECT * FROM LocalMobileConfig WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds SQL NULL, and name = NULL matches no row, so the method then returns null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name because SELECT * follows the table's column order; a missing
      // column throws instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedOn");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final LocalMobileConfig _result;
      // Only the first row is used. Without ORDER BY, SQLite decides which of several rows with
      // the same name comes first.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpUpdatedOn;
        _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
        final String _tmpMode;
        _tmpMode = _cursor.getString(_cursorIndexOfMode);
        _result = new LocalMobileConfig(_tmpId,_tmpName,_tmpValue,_tmpType,_tmpUpdatedOn,_tmpMode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
