/*
 * Implements LocalCountryDao on a RoomDatabase. The constructor prepares one insert, one delete
 * and one update adapter, plus a reusable delete-all statement. Each write method wraps its
 * statement in begin, mark-successful and end, so a statement that throws leaves the transaction
 * unmarked and it rolls back. Each read acquires a query, runs it through DBUtil, maps rows by
 * column name into LocalCountry, and releases the cursor and query in a finally block.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to the Country table that IncomeInsuranceDatabase_Impl creates. Each write runs in its
 * own transaction; the insert aborts on an id that is already stored.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalCountryDao_Impl implements LocalCountryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalCountry> __insertionAdapterOfLocalCountry;

  private final EntityDeletionOrUpdateAdapter<LocalCountry> __deletionAdapterOfLocalCountry;

  private final EntityDeletionOrUpdateAdapter<LocalCountry> __updateAdapterOfLocalCountry;

  // Compiled once and shared between calls; callers must acquire it and release it after use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLocalCountry;

  public LocalCountryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalCountry = new EntityInsertionAdapter<LocalCountry>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, while any other id is written as given.
        return "INSERT OR ABORT INTO `Country` (`id`,`code`,`description`,`numericCode`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalCountry value) {
        // Indexes are 1-based and follow the column list in the query; null strings bind SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getNumericCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNumericCode());
        }
      }
    };
    this.__deletionAdapterOfLocalCountry = new EntityDeletionOrUpdateAdapter<LocalCountry>(__db) {
      @Override
      public String createQuery() {
        // Matches by id alone, so the other fields of the passed object are ignored, and an
        // unknown id deletes nothing.
        return "DELETE FROM `Country` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalCountry value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLocalCountry = new EntityDeletionOrUpdateAdapter<LocalCountry>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as the new value and as the key, so for id 7 the statement reads
        // SET `id` = 7 … WHERE `id` = 7; rows are matched but never renumbered.
        return "UPDATE OR ABORT `Country` SET `id` = ?,`code` = ?,`description` = ?,`numericCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalCountry value) {
        stmt.bindLong(1, value.getId());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getNumericCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNumericCode());
        }
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllLocalCountry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Country";
        return _query;
      }
    };
  }

  @Override
  public void insertLocalCountry(final LocalCountry localCountry) {
    // Guards against calling this blocking method inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalCountry.insert(localCountry);
      // Reached only when the insert did not throw; endTransaction in the finally block then
      // commits, otherwise it rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLocalCountry(final LocalCountry localCountry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the delete once for this object; a missing row is not an error.
      __deletionAdapterOfLocalCountry.handle(localCountry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLocalCountry(final LocalCountry localCountry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLocalCountry.handle(localCountry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllLocalCountry() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after it ends in the finally block, so the
    // shared statement is returned even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLocalCountry.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLocalCountry.release(_stmt);
    }
  }

  @Override
  public List<LocalCountry> getAllLocalCountry() {
    final String _sql = "SELECT * FROM Country";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag asks for no cursor copy, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Resolving indexes by name first makes a missing column throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfNumericCode = CursorUtil.getColumnIndexOrThrow(_cursor, "numericCode");
      // Presized to the row count; an empty table yields an empty list, not null.
      final List<LocalCountry> _result = new ArrayList<LocalCountry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalCountry _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCode;
        // getString returns null for a NULL column, so nullable fields round-trip.
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpNumericCode;
        _tmpNumericCode = _cursor.getString(_cursorIndexOfNumericCode);
        _item = new LocalCountry(_tmpId,_tmpCode,_tmpDescription,_tmpNumericCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Runs even when mapping throws, so the cursor and the acquired query are released on every
      // path.
      _statement.release();
    }
  }

  @Override
  public LocalCountry getCountryByNumericCode(final String numericCode) {
    final String _sql = "SELECT * FROM Country WHERE numericCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null code binds NULL, and numericCode = NULL is never true in SQL, so a null argument
    // returns null.
    if (numericCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, numericCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfNumericCode = CursorUtil.getColumnIndexOrThrow(_cursor, "numericCode");
      final LocalCountry _result;
      // Only the first row is read; further matches are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpNumericCode;
        _tmpNumericCode = _cursor.getString(_cursorIndexOfNumericCode);
        _result = new LocalCountry(_tmpId,_tmpCode,_tmpDescription,_tmpNumericCode);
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
