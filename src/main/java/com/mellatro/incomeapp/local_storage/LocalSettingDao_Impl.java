/*
 * Maps LocalSetting rows to and from the database through Room. The constructor builds one insert
 * adapter, one delete adapter and one update adapter, plus two shared delete statements, all
 * compiled against the same database, and each DAO method runs one of them. Every write wraps its
 * statement in a transaction that commits only if setTransactionSuccessful is reached, so an
 * exception ends the transaction with a rollback. Reads run a pooled query outside any transaction
 * and turn at most the first row into a LocalSetting. Keys are matched with SQL equality, so a
 * null key binds NULL and matches no row.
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
 * Room access to the LocalSetting table, one value per Key. Inserting a Key that is already stored
 * throws.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalSettingDao_Impl implements LocalSettingDao {
  // Every method goes through this database, which opens and ends the transactions; each adapter
  // and statement below is compiled against it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalSetting> __insertionAdapterOfLocalSetting;

  private final EntityDeletionOrUpdateAdapter<LocalSetting> __deletionAdapterOfLocalSetting;

  private final EntityDeletionOrUpdateAdapter<LocalSetting> __updateAdapterOfLocalSetting;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLocalSetting;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSettingByName;

  public LocalSettingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalSetting = new EntityInsertionAdapter<LocalSetting>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `LocalSetting` (`Key`,`Value`) VALUES (?,?)";
      }

      // Columns bind in the order of the INSERT column list, with 1 as Key and 2 as Value; a null
      // getter binds SQL NULL rather than a string.
      @Override
      public void bind(SupportSQLiteStatement stmt, LocalSetting value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
      }
    };
    this.__deletionAdapterOfLocalSetting = new EntityDeletionOrUpdateAdapter<LocalSetting>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LocalSetting` WHERE `Key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalSetting value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
      }
    };
    this.__updateAdapterOfLocalSetting = new EntityDeletionOrUpdateAdapter<LocalSetting>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `LocalSetting` SET `Key` = ?,`Value` = ? WHERE `Key` = ?";
      }

      // Key is bound twice, at 1 as the new value and at 3 for the WHERE match, so an update
      // rewrites Value in the row with this Key and leaves Key unchanged; if no row has that Key,
      // nothing is written and no row is added.
      @Override
      public void bind(SupportSQLiteStatement stmt, LocalSetting value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
        if (value.getKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKey());
        }
      }
    };
    // Shared statements compile once and are reused, so each caller must acquire one before use
    // and release it afterwards, as the delete methods below do.
    this.__preparedStmtOfDeleteAllLocalSetting = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LocalSetting";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSettingByName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LocalSetting WHERE `Key` = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertSetting(final LocalSetting setting) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalSetting.insert(setting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSetting(final LocalSetting setting) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLocalSetting.handle(setting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSetting(final LocalSetting setting) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLocalSetting.handle(setting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllLocalSetting() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLocalSetting.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the statement for reuse even when the delete throws.
      __preparedStmtOfDeleteAllLocalSetting.release(_stmt);
    }
  }

  @Override
  public void deleteSettingByName(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSettingByName.acquire();
    int _argIndex = 1;
    // A null key binds NULL, and Key = NULL is never true in SQL, so a null name deletes nothing.
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSettingByName.release(_stmt);
    }
  }

  @Override
  public LocalSetting getLocalSettingByKey(final String key) {
    final String _sql = "SELECT * FROM LocalSetting WHERE `Key` = ?";
    // The 1 is the number of bind arguments; the query object comes from a pool and goes back to
    // it through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name and throw if the result lacks Key or Value.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "Key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Value");
      final LocalSetting _result;
      // No matching row gives null rather than an exception; if more than one row matched, only
      // the first would be read.
      if(_cursor.moveToFirst()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _result = new LocalSetting(_tmpKey,_tmpValue);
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
