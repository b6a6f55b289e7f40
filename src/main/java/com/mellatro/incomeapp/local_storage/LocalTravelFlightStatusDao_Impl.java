/*
 * Stores and reads flight-status rows of the TravelFlightStatus table through a RoomDatabase
 * passed to the constructor. The constructor builds three statement adapters, for insert, delete
 * and update, and each pairs a SQL text with a bind method that copies entity fields into numbered
 * parameters. Each write method wraps one adapter call in its own transaction. The two read
 * methods bind a trip number, run a SELECT, find columns by name and rebuild entities field by
 * field, closing the cursor and releasing the pooled query in a finally block. Every method first
 * checks that it is not inside a suspending transaction.
 */
package com.mellatro.incomeapp.local_storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LocalTravelFlightStatusDao_Impl implements LocalTravelFlightStatusDao {
  /**
   * Database that every adapter and query runs against; its transaction calls bracket each write
   * below.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter built once in the constructor and reused for every insert call.
   */
  private final EntityInsertionAdapter<LocalTravelFlightStatus> __insertionAdapterOfLocalTravelFlightStatus;

  /**
   * Delete adapter that matches rows by id alone.
   */
  private final EntityDeletionOrUpdateAdapter<LocalTravelFlightStatus> __deletionAdapterOfLocalTravelFlightStatus;

  /**
   * Update adapter that rewrites all seven columns of the row whose id matches.
   */
  private final EntityDeletionOrUpdateAdapter<LocalTravelFlightStatus> __updateAdapterOfLocalTravelFlightStatus;

  public LocalTravelFlightStatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalTravelFlightStatus = new EntityInsertionAdapter<LocalTravelFlightStatus>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts on a unique key, such as an equal id, is replaced
        // instead of raising an error. nullif(?, 0) turns a bound id of 0 into NULL, so an entity
        // built with id 0 is written with a NULL id, while an entity with id 5 is written as 5.
        return "INSERT OR REPLACE INTO `TravelFlightStatus` (`id`,`myTrips`,`carrierCode`,`flightNo`,`flightDate`,`flightTime`,`flightStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalTravelFlightStatus value) {
        // Parameter numbers follow the column list: 1 is id, 2 is myTrips and 3 to 7 are the text
        // columns, so reordering either side misaligns every value.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMyTrips());
        // Each text field is bound as SQL NULL when its getter returns null, so bindString is only
        // given non-null text.
        if (value.getCarrierCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCarrierCode());
        }
        if (value.getFlightNo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFlightNo());
        }
        if (value.getFlightDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFlightDate());
        }
        if (value.getFlightTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFlightTime());
        }
        if (value.getFlightStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFlightStatus());
        }
      }
    };
    this.__deletionAdapterOfLocalTravelFlightStatus = new EntityDeletionOrUpdateAdapter<LocalTravelFlightStatus>(__db) {
      @Override
      public String createQuery() {
        // Only the id is compared, so the other fields of the passed entity have no effect on
        // which row is deleted.
        return "DELETE FROM `TravelFlightStatus` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalTravelFlightStatus value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLocalTravelFlightStatus = new EntityDeletionOrUpdateAdapter<LocalTravelFlightStatus>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement and surface as an exception;
        // an entity whose id matches no row updates nothing and raises no error.
        return "UPDATE OR ABORT `TravelFlightStatus` SET `id` = ?,`myTrips` = ?,`carrierCode` = ?,`flightNo` = ?,`flightDate` = ?,`flightTime` = ?,`flightStatus` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalTravelFlightStatus value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMyTrips());
        if (value.getCarrierCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCarrierCode());
        }
        if (value.getFlightNo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFlightNo());
        }
        if (value.getFlightDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFlightDate());
        }
        if (value.getFlightTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFlightTime());
        }
        if (value.getFlightStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFlightStatus());
        }
        // The eighth parameter feeds the WHERE clause and reuses the entity's id, so an update
        // cannot move a row to a different id.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public void insertLocalTravelFlightStatus(final LocalTravelFlightStatus localFlightStatusEntity) {
    // Checked before the transaction opens, so this blocking write is not run inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalTravelFlightStatus.insert(localFlightStatusEntity);
      // Reached only after insert returns; if insert throws, this is skipped and endTransaction
      // rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction is always closed.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLocalTravelFlightStatus(final LocalTravelFlightStatus localFlightStatus) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's id and runs the DELETE; the removed-row count it returns is not
      // used.
      __deletionAdapterOfLocalTravelFlightStatus.handle(localFlightStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLocalTravelFlightStatus(final LocalTravelFlightStatus localFlightStatus) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded, so a caller cannot tell whether any row
      // matched.
      __updateAdapterOfLocalTravelFlightStatus.handle(localFlightStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LocalTravelFlightStatus> getLocalTravelFlightStatus(final int myTrips) {
    final String _sql = "SELECT * FROM TravelFlightStatus WHERE myTrips = ?";
    // Takes a pooled query object with one argument slot; it must be released, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, myTrips);
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal and without copying the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter; a missing
      // column throws instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMyTrips = CursorUtil.getColumnIndexOrThrow(_cursor, "myTrips");
      final int _cursorIndexOfCarrierCode = CursorUtil.getColumnIndexOrThrow(_cursor, "carrierCode");
      final int _cursorIndexOfFlightNo = CursorUtil.getColumnIndexOrThrow(_cursor, "flightNo");
      final int _cursorIndexOfFlightDate = CursorUtil.getColumnIndexOrThrow(_cursor, "flightDate");
      final int _cursorIndexOfFlightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "flightTime");
      final int _cursorIndexOfFlightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "flightStatus");
      // Sized to the row count; a trip with no rows yields an empty list, never null.
      final List<LocalTravelFlightStatus> _result = new ArrayList<LocalTravelFlightStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalTravelFlightStatus _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpMyTrips;
        _tmpMyTrips = _cursor.getInt(_cursorIndexOfMyTrips);
        final String _tmpCarrierCode;
        if (_cursor.isNull(_cursorIndexOfCarrierCode)) {
          _tmpCarrierCode = null;
        } else {
          _tmpCarrierCode = _cursor.getString(_cursorIndexOfCarrierCode);
        }
        final String _tmpFlightNo;
        if (_cursor.isNull(_cursorIndexOfFlightNo)) {
          _tmpFlightNo = null;
        } else {
          _tmpFlightNo = _cursor.getString(_cursorIndexOfFlightNo);
        }
        final String _tmpFlightDate;
        if (_cursor.isNull(_cursorIndexOfFlightDate)) {
          _tmpFlightDate = null;
        } else {
          _tmpFlightDate = _cursor.getString(_cursorIndexOfFlightDate);
        }
        final String _tmpFlightTime;
        if (_cursor.isNull(_cursorIndexOfFlightTime)) {
          _tmpFlightTime = null;
        } else {
          _tmpFlightTime = _cursor.getString(_cursorIndexOfFlightTime);
        }
        final String _tmpFlightStatus;
        if (_cursor.isNull(_cursorIndexOfFlightStatus)) {
          _tmpFlightStatus = null;
        } else {
          _tmpFlightStatus = _cursor.getString(_cursorIndexOfFlightStatus);
        }
        // Arguments go in constructor order: id, myTrips, carrierCode, flightNo, flightDate,
        // flightTime, flightStatus.
        _item = new LocalTravelFlightStatus(_tmpId,_tmpMyTrips,_tmpCarrierCode,_tmpFlightNo,_tmpFlightDate,_tmpFlightTime,_tmpFlightStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a column lookup or read throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one entity for the trip, or null when the trip has no rows.
   */
  @Override
  public LocalTravelFlightStatus getOneNearestTravelFlightStatus(final int myTrips) {
    // Rows are sorted by id, highest first, so the row with the largest id for this trip is
    // returned.
    final String _sql = "SELECT * FROM TravelFlightStatus WHERE myTrips = ? ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, myTrips);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMyTrips = CursorUtil.getColumnIndexOrThrow(_cursor, "myTrips");
      final int _cursorIndexOfCarrierCode = CursorUtil.getColumnIndexOrThrow(_cursor, "carrierCode");
      final int _cursorIndexOfFlightNo = CursorUtil.getColumnIndexOrThrow(_cursor, "flightNo");
      final int _cursorIndexOfFlightDate = CursorUtil.getColumnIndexOrThrow(_cursor, "flightDate");
      final int _cursorIndexOfFlightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "flightTime");
      final int _cursorIndexOfFlightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "flightStatus");
      final LocalTravelFlightStatus _result;
      // moveToFirst is false on an empty result, which takes the else branch and yields null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpMyTrips;
        _tmpMyTrips = _cursor.getInt(_cursorIndexOfMyTrips);
        final String _tmpCarrierCode;
        if (_cursor.isNull(_cursorIndexOfCarrierCode)) {
          _tmpCarrierCode = null;
        } else {
          _tmpCarrierCode = _cursor.getString(_cursorIndexOfCarrierCode);
        }
        final String _tmpFlightNo;
        if (_cursor.isNull(_cursorIndexOfFlightNo)) {
          _tmpFlightNo = null;
        } else {
          _tmpFlightNo = _cursor.getString(_cursorIndexOfFlightNo);
        }
        final String _tmpFlightDate;
        if (_cursor.isNull(_cursorIndexOfFlightDate)) {
          _tmpFlightDate = null;
        } else {
          _tmpFlightDate = _cursor.getString(_cursorIndexOfFlightDate);
        }
        final String _tmpFlightTime;
        if (_cursor.isNull(_cursorIndexOfFlightTime)) {
          _tmpFlightTime = null;
        } else {
          _tmpFlightTime = _cursor.getString(_cursorIndexOfFlightTime);
        }
        final String _tmpFlightStatus;
        if (_cursor.isNull(_cursorIndexOfFlightStatus)) {
          _tmpFlightStatus = null;
        } else {
          _tmpFlightStatus = _cursor.getString(_cursorIndexOfFlightStatus);
        }
        _result = new LocalTravelFlightStatus(_tmpId,_tmpMyTrips,_tmpCarrierCode,_tmpFlightNo,_tmpFlightDate,_tmpFlightTime,_tmpFlightStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The same cleanup as the list query, run on both the found and not-found paths.
      _cursor.close();
      _statement.release();
    }
  }
}
