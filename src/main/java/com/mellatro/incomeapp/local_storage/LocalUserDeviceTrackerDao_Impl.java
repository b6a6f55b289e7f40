/*
 * Reads and writes LocalUserDeviceTracker rows, twelve columns each, through Room. The constructor
 * prepares insert, delete and update adapters plus a reusable delete-all statement, and each write
 * method runs one of these inside its own transaction on the shared database. The two read methods
 * run fixed SELECTs and copy columns back into LocalUserDeviceTracker objects by name. One returns
 * the first row by tracker source and the other returns every row. Booleans travel as 1 or 0 and
 * nullable strings as SQL NULL in both directions.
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

public final class LocalUserDeviceTrackerDao_Impl implements LocalUserDeviceTrackerDao {
  /**
   * Database handle shared by all adapters and queries; it opens and closes every transaction in
   * this class.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalUserDeviceTracker> __insertionAdapterOfLocalUserDeviceTracker;

  private final EntityDeletionOrUpdateAdapter<LocalUserDeviceTracker> __deletionAdapterOfLocalUserDeviceTracker;

  private final EntityDeletionOrUpdateAdapter<LocalUserDeviceTracker> __updateAdapterOfLocalUserDeviceTracker;

  /**
   * Compiled once and reused. acquire hands the statement out and release takes it back, so every
   * use must pair the two.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUserDeviceTracker;

  public LocalUserDeviceTrackerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The nullif in the SQL turns an Id of 0 into NULL, leaving the key to the table. Any other Id
    // is written as given, and OR REPLACE deletes any row that already holds it, or that clashes
    // on another unique rule, before writing this one.
    this.__insertionAdapterOfLocalUserDeviceTracker = new EntityInsertionAdapter<LocalUserDeviceTracker>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LocalUserDeviceTracker` (`Id`,`TrackerSource`,`StepDataLastSyncOn`,`SleepDataLastSyncOn`,`LastStepData`,`LastSleepData`,`StepDataSyncStatus`,`SleepDataSyncStatus`,`CreatedOn`,`UpdatedOn`,`StepLastSyncLockedOn`,`SleepLastSyncLockedOn`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalUserDeviceTracker value) {
        // Positions start at 1 and must follow the column list in createQuery. Nullable strings
        // use bindNull because bindString does not take null.
        stmt.bindLong(1, value.getId());
        if (value.getTrackerSource() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTrackerSource());
        }
        if (value.getStepDataLastSyncOn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStepDataLastSyncOn());
        }
        if (value.getSleepDataLastSyncOn() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSleepDataLastSyncOn());
        }
        // Both values are bound as 64-bit integers, and the readers below fetch them with getInt.
        stmt.bindLong(5, value.getLastStepData());
        stmt.bindLong(6, value.getLastSleepData());
        final int _tmp;
        // Each flag is written as 1 for true and 0 for false, and the readers treat any nonzero
        // value as true.
        _tmp = value.getStepDataSyncStatus() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getSleepDataSyncStatus() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getCreatedOn() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCreatedOn());
        }
        if (value.getUpdatedOn() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUpdatedOn());
        }
        if (value.getStepLastSyncLockedOn() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStepLastSyncLockedOn());
        }
        if (value.getSleepLastSyncLockedOn() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSleepLastSyncLockedOn());
        }
      }
    };
    // Rows are matched on Id alone, so an Id with no row removes nothing and raises no error.
    this.__deletionAdapterOfLocalUserDeviceTracker = new EntityDeletionOrUpdateAdapter<LocalUserDeviceTracker>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LocalUserDeviceTracker` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalUserDeviceTracker value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Unlike the insert, a clash with a uniqueness rule aborts this statement and throws instead
    // of replacing rows. An Id with no matching row updates nothing, silently.
    this.__updateAdapterOfLocalUserDeviceTracker = new EntityDeletionOrUpdateAdapter<LocalUserDeviceTracker>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `LocalUserDeviceTracker` SET `Id` = ?,`TrackerSource` = ?,`StepDataLastSyncOn` = ?,`SleepDataLastSyncOn` = ?,`LastStepData` = ?,`LastSleepData` = ?,`StepDataSyncStatus` = ?,`SleepDataSyncStatus` = ?,`CreatedOn` = ?,`UpdatedOn` = ?,`StepLastSyncLockedOn` = ?,`SleepLastSyncLockedOn` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalUserDeviceTracker value) {
        stmt.bindLong(1, value.getId());
        if (value.getTrackerSource() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTrackerSource());
        }
        if (value.getStepDataLastSyncOn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStepDataLastSyncOn());
        }
        if (value.getSleepDataLastSyncOn() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSleepDataLastSyncOn());
        }
        stmt.bindLong(5, value.getLastStepData());
        stmt.bindLong(6, value.getLastSleepData());
        final int _tmp;
        _tmp = value.getStepDataSyncStatus() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getSleepDataSyncStatus() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getCreatedOn() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCreatedOn());
        }
        if (value.getUpdatedOn() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUpdatedOn());
        }
        if (value.getStepLastSyncLockedOn() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStepLastSyncLockedOn());
        }
        if (value.getSleepLastSyncLockedOn() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSleepLastSyncLockedOn());
        }
        // The WHERE argument comes from the same getter as the first argument, so an update never
        // moves a row to another Id.
        stmt.bindLong(13, value.getId());
      }
    };
    // Clears the whole table in one statement with no bind arguments.
    this.__preparedStmtOfDeleteAllUserDeviceTracker = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LocalUserDeviceTracker";
        return _query;
      }
    };
  }

  @Override
  public void insertUserDeviceTracker(final LocalUserDeviceTracker userDeviceTrackerDetails) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses insert rather than insertAndReturnId, so the row id SQLite assigns is not passed back
      // to the caller.
      __insertionAdapterOfLocalUserDeviceTracker.insert(userDeviceTrackerDetails);
      // Setting success before endTransaction commits the write. If the insert throws,
      // endTransaction in the finally rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUserDeviceTracker(final LocalUserDeviceTracker userDeviceTrackerDetails) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows were removed, and that count is dropped here.
      __deletionAdapterOfLocalUserDeviceTracker.handle(userDeviceTrackerDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUserDeviceTracker(final LocalUserDeviceTracker userDeviceTrackerDetails) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLocalUserDeviceTracker.handle(userDeviceTrackerDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllUserDeviceTracker() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction opens and given back only after
    // endTransaction. The finally makes sure it is released even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUserDeviceTracker.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllUserDeviceTracker.release(_stmt);
    }
  }

  @Override
  public LocalUserDeviceTracker getLocalUserDeviceTracker() {
    // Ascending order picks the first TrackerSource, and SQLite sorts NULL before any text.
    // Example: with rows whose sources are "b" and "a", the "a" row is returned, but a row with a
    // NULL source would beat both. An empty table yields null.
    final String _sql = "SELECT * FROM LocalUserDeviceTracker ORDER BY TrackerSource ASC LIMIT 1 ";
    // Pooled query with zero bind arguments, released in the finally together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column is looked up by name once per call, and a column missing from the result
      // throws rather than reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfTrackerSource = CursorUtil.getColumnIndexOrThrow(_cursor, "TrackerSource");
      final int _cursorIndexOfStepDataLastSyncOn = CursorUtil.getColumnIndexOrThrow(_cursor, "StepDataLastSyncOn");
      final int _cursorIndexOfSleepDataLastSyncOn = CursorUtil.getColumnIndexOrThrow(_cursor, "SleepDataLastSyncOn");
      final int _cursorIndexOfLastStepData = CursorUtil.getColumnIndexOrThrow(_cursor, "LastStepData");
      final int _cursorIndexOfLastSleepData = CursorUtil.getColumnIndexOrThrow(_cursor, "LastSleepData");
      final int _cursorIndexOfStepDataSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "StepDataSyncStatus");
      final int _cursorIndexOfSleepDataSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "SleepDataSyncStatus");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedOn");
      final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdatedOn");
      final int _cursorIndexOfStepLastSyncLockedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "StepLastSyncLockedOn");
      final int _cursorIndexOfSleepLastSyncLockedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "SleepLastSyncLockedOn");
      final LocalUserDeviceTracker _result;
      // moveToFirst is false only when the table is empty, which is the one case that returns
      // null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTrackerSource;
        _tmpTrackerSource = _cursor.getString(_cursorIndexOfTrackerSource);
        final String _tmpStepDataLastSyncOn;
        _tmpStepDataLastSyncOn = _cursor.getString(_cursorIndexOfStepDataLastSyncOn);
        final String _tmpSleepDataLastSyncOn;
        _tmpSleepDataLastSyncOn = _cursor.getString(_cursorIndexOfSleepDataLastSyncOn);
        final int _tmpLastStepData;
        _tmpLastStepData = _cursor.getInt(_cursorIndexOfLastStepData);
        final int _tmpLastSleepData;
        _tmpLastSleepData = _cursor.getInt(_cursorIndexOfLastSleepData);
        final boolean _tmpStepDataSyncStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStepDataSyncStatus);
        // Any nonzero stored value reads as true, matching the 1 or 0 the adapters write.
        _tmpStepDataSyncStatus = _tmp != 0;
        final boolean _tmpSleepDataSyncStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSleepDataSyncStatus);
        _tmpSleepDataSyncStatus = _tmp_1 != 0;
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        final String _tmpUpdatedOn;
        _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
        final String _tmpStepLastSyncLockedOn;
        _tmpStepLastSyncLockedOn = _cursor.getString(_cursorIndexOfStepLastSyncLockedOn);
        final String _tmpSleepLastSyncLockedOn;
        _tmpSleepLastSyncLockedOn = _cursor.getString(_cursorIndexOfSleepLastSyncLockedOn);
        _result = new LocalUserDeviceTracker(_tmpId,_tmpTrackerSource,_tmpStepDataLastSyncOn,_tmpSleepDataLastSyncOn,_tmpLastStepData,_tmpLastSleepData,_tmpStepDataSyncStatus,_tmpSleepDataSyncStatus,_tmpCreatedOn,_tmpUpdatedOn,_tmpStepLastSyncLockedOn,_tmpSleepLastSyncLockedOn);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even if reading throws, so the cursor is closed and the pooled query is returned
      // every time.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LocalUserDeviceTracker> getLocalUserDeviceTrackerAll() {
    // With no ORDER BY, SQLite decides the order of the list.
    final String _sql = "SELECT * FROM LocalUserDeviceTracker";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfTrackerSource = CursorUtil.getColumnIndexOrThrow(_cursor, "TrackerSource");
      final int _cursorIndexOfStepDataLastSyncOn = CursorUtil.getColumnIndexOrThrow(_cursor, "StepDataLastSyncOn");
      final int _cursorIndexOfSleepDataLastSyncOn = CursorUtil.getColumnIndexOrThrow(_cursor, "SleepDataLastSyncOn");
      final int _cursorIndexOfLastStepData = CursorUtil.getColumnIndexOrThrow(_cursor, "LastStepData");
      final int _cursorIndexOfLastSleepData = CursorUtil.getColumnIndexOrThrow(_cursor, "LastSleepData");
      final int _cursorIndexOfStepDataSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "StepDataSyncStatus");
      final int _cursorIndexOfSleepDataSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "SleepDataSyncStatus");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedOn");
      final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdatedOn");
      final int _cursorIndexOfStepLastSyncLockedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "StepLastSyncLockedOn");
      final int _cursorIndexOfSleepLastSyncLockedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "SleepLastSyncLockedOn");
      // Sized from the row count up front. An empty table gives an empty list, never null.
      final List<LocalUserDeviceTracker> _result = new ArrayList<LocalUserDeviceTracker>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop ends after the last row.
      while(_cursor.moveToNext()) {
        final LocalUserDeviceTracker _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTrackerSource;
        _tmpTrackerSource = _cursor.getString(_cursorIndexOfTrackerSource);
        final String _tmpStepDataLastSyncOn;
        _tmpStepDataLastSyncOn = _cursor.getString(_cursorIndexOfStepDataLastSyncOn);
        final String _tmpSleepDataLastSyncOn;
        _tmpSleepDataLastSyncOn = _cursor.getString(_cursorIndexOfSleepDataLastSyncOn);
        final int _tmpLastStepData;
        _tmpLastStepData = _cursor.getInt(_cursorIndexOfLastStepData);
        final int _tmpLastSleepData;
        _tmpLastSleepData = _cursor.getInt(_cursorIndexOfLastSleepData);
        final boolean _tmpStepDataSyncStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStepDataSyncStatus);
        _tmpStepDataSyncStatus = _tmp != 0;
        final boolean _tmpSleepDataSyncStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSleepDataSyncStatus);
        _tmpSleepDataSyncStatus = _tmp_1 != 0;
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        final String _tmpUpdatedOn;
        _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
        final String _tmpStepLastSyncLockedOn;
        _tmpStepLastSyncLockedOn = _cursor.getString(_cursorIndexOfStepLastSyncLockedOn);
        final String _tmpSleepLastSyncLockedOn;
        _tmpSleepLastSyncLockedOn = _cursor.getString(_cursorIndexOfSleepLastSyncLockedOn);
        _item = new LocalUserDeviceTracker(_tmpId,_tmpTrackerSource,_tmpStepDataLastSyncOn,_tmpSleepDataLastSyncOn,_tmpLastStepData,_tmpLastSleepData,_tmpStepDataSyncStatus,_tmpSleepDataSyncStatus,_tmpCreatedOn,_tmpUpdatedOn,_tmpStepLastSyncLockedOn,_tmpSleepLastSyncLockedOn);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if building an item throws partway
      // through.
      _cursor.close();
      _statement.release();
    }
  }
}
