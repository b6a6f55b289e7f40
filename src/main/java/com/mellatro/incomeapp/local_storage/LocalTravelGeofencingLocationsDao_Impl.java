/*
 * Keeps the TravelGeofencingLocations table in step with geofence-location entities through a
 * RoomDatabase passed to the constructor. The constructor prepares insert, delete and update
 * adapters, plus one shared statement that empties the table. Each write method runs one of these
 * inside its own transaction and commits only if it finishes without throwing. Three reads rebuild
 * entities from a cursor: all rows, the rows whose type is polygon, and a single row looked up by
 * guid. The id here is a nullable Long, and a null id reaches SQL as NULL in every statement that
 * binds it.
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

@SuppressWarnings("unchecked")
public final class LocalTravelGeofencingLocationsDao_Impl implements LocalTravelGeofencingLocationsDao {
  /**
   * Database used by every adapter, the shared delete statement and each query.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalTravelGeofencingLocations> __insertionAdapterOfLocalTravelGeofencingLocations;

  /**
   * Delete adapter that matches rows by id alone.
   */
  private final EntityDeletionOrUpdateAdapter<LocalTravelGeofencingLocations> __deletionAdapterOfLocalTravelGeofencingLocations;

  /**
   * Update adapter that rewrites all seven columns of the row whose id matches.
   */
  private final EntityDeletionOrUpdateAdapter<LocalTravelGeofencingLocations> __updateAdapterOfLocalTravelGeofencingLocations;

  /**
   * Compiled DELETE with no WHERE clause, reused across calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLocalTravelGeofencingLocations;

  public LocalTravelGeofencingLocationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalTravelGeofencingLocations = new EntityInsertionAdapter<LocalTravelGeofencingLocations>(__db) {
      @Override
      public String createQuery() {
        // There is no nullif here, so the id goes in as given, or as NULL when the entity's id is
        // null. OR REPLACE overwrites any existing row that conflicts on a unique key, such as the
        // same id.
        return "INSERT OR REPLACE INTO `TravelGeofencingLocations` (`id`,`name`,`radius`,`guid`,`coordinates`,`loiterDelay`,`type`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalTravelGeofencingLocations value) {
        // A null id is bound as SQL NULL, not as 0.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // radius and loiterDelay are primitive ints and are always bound as numbers, so a value of
        // 0 is stored as 0.
        stmt.bindLong(3, value.getRadius());
        if (value.getGuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGuid());
        }
        if (value.getCoordinates() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCoordinates());
        }
        stmt.bindLong(6, value.getLoiterDelay());
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
      }
    };
    this.__deletionAdapterOfLocalTravelGeofencingLocations = new EntityDeletionOrUpdateAdapter<LocalTravelGeofencingLocations>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only; the other fields of the passed entity are ignored.
        return "DELETE FROM `TravelGeofencingLocations` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalTravelGeofencingLocations value) {
        // With a null id the WHERE clause becomes id = NULL, which is never true in SQL, so
        // nothing is deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfLocalTravelGeofencingLocations = new EntityDeletionOrUpdateAdapter<LocalTravelGeofencingLocations>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT aborts this statement on a constraint violation and throws; the eighth
        // parameter picks the row by id.
        return "UPDATE OR ABORT `TravelGeofencingLocations` SET `id` = ?,`name` = ?,`radius` = ?,`guid` = ?,`coordinates` = ?,`loiterDelay` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalTravelGeofencingLocations value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getRadius());
        if (value.getGuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGuid());
        }
        if (value.getCoordinates() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCoordinates());
        }
        stmt.bindLong(6, value.getLoiterDelay());
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
        // The WHERE id repeats the SET id, so the row keeps its key; a null id matches no row,
        // because id = NULL is never true.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllLocalTravelGeofencingLocations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row in one statement, with no parameters to bind.
        final String _query = "DELETE FROM TravelGeofencingLocations";
        return _query;
      }
    };
  }

  @Override
  public void insertLocalTravelGeofencingLocations(
      final LocalTravelGeofencingLocations localTravelGeofencingLocations) {
    // Each write checks this before opening its transaction, so it does not run inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalTravelGeofencingLocations.insert(localTravelGeofencingLocations);
      // Reached only if insert did not throw; otherwise endTransaction in the finally block rolls
      // the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLocalTravelGeofencingLocations(
      final LocalTravelGeofencingLocations localTravelGeofencingLocations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is dropped here.
      __deletionAdapterOfLocalTravelGeofencingLocations.handle(localTravelGeofencingLocations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLocalTravelGeofencingLocations(
      final LocalTravelGeofencingLocations localTravelGeofencingLocations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The updated-row count is discarded, so a caller cannot tell whether the id matched a row.
      __updateAdapterOfLocalTravelGeofencingLocations.handle(localTravelGeofencingLocations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllLocalTravelGeofencingLocations() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction begins and returned in the finally
    // block after the transaction ends, so later calls can reuse the compiled statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLocalTravelGeofencingLocations.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, which is not used; emptying an already empty table is
      // not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLocalTravelGeofencingLocations.release(_stmt);
    }
  }

  @Override
  public List<LocalTravelGeofencingLocations> getLocalTravelGeofencingLocations() {
    final String _sql = "SELECT * FROM TravelGeofencingLocations";
    // Zero argument slots, because the query has no parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so their order in SELECT * does not matter; a missing column
      // throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinates");
      final int _cursorIndexOfLoiterDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "loiterDelay");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // An empty table yields an empty list, never null.
      final List<LocalTravelGeofencingLocations> _result = new ArrayList<LocalTravelGeofencingLocations>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalTravelGeofencingLocations _item;
        final Long _tmpId;
        // The id column may hold NULL, so it goes into a Long and getLong is called only when a
        // value is present.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpRadius;
        // radius is read with getInt and no null check, matching the primitive int field;
        // loiterDelay below is read the same way.
        _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final String _tmpCoordinates;
        if (_cursor.isNull(_cursorIndexOfCoordinates)) {
          _tmpCoordinates = null;
        } else {
          _tmpCoordinates = _cursor.getString(_cursorIndexOfCoordinates);
        }
        final int _tmpLoiterDelay;
        _tmpLoiterDelay = _cursor.getInt(_cursorIndexOfLoiterDelay);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        // Arguments go in constructor order: id, name, radius, guid, coordinates, loiterDelay,
        // type.
        _item = new LocalTravelGeofencingLocations(_tmpId,_tmpName,_tmpRadius,_tmpGuid,_tmpCoordinates,_tmpLoiterDelay,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocalTravelGeofencingLocations getLocalTravelGeofencingLocationByGUID(final String guid) {
    // There is no ORDER BY or LIMIT: if several rows share a guid, the first row the cursor
    // returns is used and the rest are ignored.
    final String _sql = "SELECT * FROM TravelGeofencingLocations WHERE guid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null guid binds NULL, and guid = NULL is never true, so the method then returns null.
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinates");
      final int _cursorIndexOfLoiterDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "loiterDelay");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final LocalTravelGeofencingLocations _result;
      // An unknown guid gives an empty cursor, so moveToFirst is false and the result is null.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpRadius;
        _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final String _tmpCoordinates;
        if (_cursor.isNull(_cursorIndexOfCoordinates)) {
          _tmpCoordinates = null;
        } else {
          _tmpCoordinates = _cursor.getString(_cursorIndexOfCoordinates);
        }
        final int _tmpLoiterDelay;
        _tmpLoiterDelay = _cursor.getInt(_cursorIndexOfLoiterDelay);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result = new LocalTravelGeofencingLocations(_tmpId,_tmpName,_tmpRadius,_tmpGuid,_tmpCoordinates,_tmpLoiterDelay,_tmpType);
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
  public List<LocalTravelGeofencingLocations> getLocalTravelGeofencingLocationsPolygons() {
    // The filter value is fixed in the SQL text, so no argument is bound and acquire reserves zero
    // slots.
    final String _sql = "SELECT * FROM TravelGeofencingLocations WHERE type = \"polygon\"";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinates");
      final int _cursorIndexOfLoiterDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "loiterDelay");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<LocalTravelGeofencingLocations> _result = new ArrayList<LocalTravelGeofencingLocations>(_cursor.getCount());
      // Row mapping matches the other two readers; a change to the entity's columns must be made
      // in all three.
      while(_cursor.moveToNext()) {
        final LocalTravelGeofencingLocations _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpRadius;
        _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final String _tmpCoordinates;
        if (_cursor.isNull(_cursorIndexOfCoordinates)) {
          _tmpCoordinates = null;
        } else {
          _tmpCoordinates = _cursor.getString(_cursorIndexOfCoordinates);
        }
        final int _tmpLoiterDelay;
        _tmpLoiterDelay = _cursor.getInt(_cursorIndexOfLoiterDelay);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item = new LocalTravelGeofencingLocations(_tmpId,_tmpName,_tmpRadius,_tmpGuid,_tmpCoordinates,_tmpLoiterDelay,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
