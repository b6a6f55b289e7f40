/*
 * Stores, removes, changes and lists traveller rows of the `TravelMyTripsTravellers` table through
 * Room. The constructor builds three statement adapters once: one each for insert, delete and
 * update. Every write method reuses its adapter inside a transaction on the shared `__db`. The two
 * read methods run a SELECT and map each cursor row, column by column, into a new entity in a
 * list. One read returns every row and the other only the rows for one `myTrips` value.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalTravelMyTripsTravellersDao_Impl implements LocalTravelMyTripsTravellersDao {
  // Database that every method runs against; each of the three adapters is also bound to it, so
  // all writes and reads share one connection pool and transaction state.
  private final RoomDatabase __db;

  // Reused for every insert. INSERT OR REPLACE means that on a key conflict the existing row is
  // deleted and the new one written in its place, instead of the insert failing.
  private final EntityInsertionAdapter<LocalTravelMyTripsTravellers> __insertionAdapterOfLocalTravelMyTripsTravellers;

  // Reused for every delete; the statement matches rows on `id` alone.
  private final EntityDeletionOrUpdateAdapter<LocalTravelMyTripsTravellers> __deletionAdapterOfLocalTravelMyTripsTravellers;

  // Reused for every update. UPDATE OR ABORT makes a constraint violation throw and undo that
  // statement.
  private final EntityDeletionOrUpdateAdapter<LocalTravelMyTripsTravellers> __updateAdapterOfLocalTravelMyTripsTravellers;

  public LocalTravelMyTripsTravellersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalTravelMyTripsTravellers = new EntityInsertionAdapter<LocalTravelMyTripsTravellers>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is stored as NULL so SQLite assigns a new row id
        return "INSERT OR REPLACE INTO `TravelMyTripsTravellers` (`id`,`myTrips`,`travellerType`,`NRIC`,`name`,`familyNoOfChild`,`nationality`,`createdOn`,`updatedOn`,`GUID`,`nationalityNew`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalTravelMyTripsTravellers value) {
        // Together with `nullif(?, 0)` in the query: id 0 becomes NULL and SQLite picks a fresh
        // row id, while id 5 replaces any existing row 5 in full.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMyTrips());
        // Every nullable string column follows this pattern, so a null field is stored as SQL NULL
        // rather than being passed to `bindString`; positions 3 to 11 must stay in the same order
        // as the column list in the query.
        if (value.getTravellerType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTravellerType());
        }
        if (value.getNRIC() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNRIC());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getFamilyNoOfChild() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFamilyNoOfChild());
        }
        if (value.getNationality() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNationality());
        }
        if (value.getCreatedOn() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreatedOn());
        }
        if (value.getUpdatedOn() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUpdatedOn());
        }
        if (value.getGUID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGUID());
        }
        if (value.getNationalityNew() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNationalityNew());
        }
      }
    };
    this.__deletionAdapterOfLocalTravelMyTripsTravellers = new EntityDeletionOrUpdateAdapter<LocalTravelMyTripsTravellers>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TravelMyTripsTravellers` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalTravelMyTripsTravellers value) {
        // Only the id is bound, so the other fields of the passed entity have no effect. An id
        // that matches no row deletes nothing and raises no error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLocalTravelMyTripsTravellers = new EntityDeletionOrUpdateAdapter<LocalTravelMyTripsTravellers>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: once in SET and once as the WHERE key at parameter 12.
        return "UPDATE OR ABORT `TravelMyTripsTravellers` SET `id` = ?,`myTrips` = ?,`travellerType` = ?,`NRIC` = ?,`name` = ?,`familyNoOfChild` = ?,`nationality` = ?,`createdOn` = ?,`updatedOn` = ?,`GUID` = ?,`nationalityNew` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalTravelMyTripsTravellers value) {
        // Unlike the insert, there is no `nullif` here, so an entity with id 0 only updates a row
        // whose id is actually 0.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMyTrips());
        if (value.getTravellerType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTravellerType());
        }
        if (value.getNRIC() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNRIC());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getFamilyNoOfChild() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFamilyNoOfChild());
        }
        if (value.getNationality() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNationality());
        }
        if (value.getCreatedOn() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreatedOn());
        }
        if (value.getUpdatedOn() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUpdatedOn());
        }
        if (value.getGUID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGUID());
        }
        if (value.getNationalityNew() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNationalityNew());
        }
        // WHERE key for the update; it is the same id as parameter 1, so the row keeps its id and
        // no new row is ever created.
        stmt.bindLong(12, value.getId());
      }
    };
  }

  @Override
  public void insertLocalTravelMyTripsTravellers(LocalTravelMyTripsTravellers localTravelMyTripsTravellers) {
    // Room checks that this blocking call is not made from inside a suspending transaction before
    // it opens its own.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // `setTransactionSuccessful` is reached only if the insert returns normally. `endTransaction`
    // in `finally` then commits; after an exception it rolls back instead.
    try {
      __insertionAdapterOfLocalTravelMyTripsTravellers.insert(localTravelMyTripsTravellers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLocalTravelMyTripsTravellers(LocalTravelMyTripsTravellers localTravelMyTripsTravellers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows that `handle` returns is dropped, so callers cannot tell whether
      // anything matched.
      __deletionAdapterOfLocalTravelMyTripsTravellers.handle(localTravelMyTripsTravellers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLocalTravelMyTripsTravellers(LocalTravelMyTripsTravellers localTravelMyTripsTravellers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is dropped here too; an update whose id matches no row changes
      // nothing and does not insert.
      __updateAdapterOfLocalTravelMyTripsTravellers.handle(localTravelMyTripsTravellers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LocalTravelMyTripsTravellers> getLocalTravelMyTripsTravellers() {
    // No WHERE clause is used, so every row is returned, and an empty table yields an empty list
    // rather than null.
    final String _sql = "SELECT * FROM TravelMyTripsTravellers";
    // The statement takes zero bind arguments; it must be released in `finally` once the cursor is
    // done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query passes no cancellation signal, so it runs to completion on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. `getColumnIndexOrThrow`
      // throws if the table lacks any of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMyTrips = CursorUtil.getColumnIndexOrThrow(_cursor, "myTrips");
      final int _cursorIndexOfTravellerType = CursorUtil.getColumnIndexOrThrow(_cursor, "travellerType");
      final int _cursorIndexOfNRIC = CursorUtil.getColumnIndexOrThrow(_cursor, "NRIC");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFamilyNoOfChild = CursorUtil.getColumnIndexOrThrow(_cursor, "familyNoOfChild");
      final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
      final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedOn");
      final int _cursorIndexOfGUID = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfNationalityNew = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalityNew");
      // The list is sized to the row count up front so adding rows does not need to grow it.
      final List<LocalTravelMyTripsTravellers> _result = new ArrayList<LocalTravelMyTripsTravellers>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalTravelMyTripsTravellers _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpMyTrips;
        _tmpMyTrips = _cursor.getInt(_cursorIndexOfMyTrips);
        final String _tmpTravellerType;
        // String columns stored as NULL come back as null and are passed to the entity unchanged.
        _tmpTravellerType = _cursor.getString(_cursorIndexOfTravellerType);
        final String _tmpNRIC;
        _tmpNRIC = _cursor.getString(_cursorIndexOfNRIC);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpFamilyNoOfChild;
        _tmpFamilyNoOfChild = _cursor.getString(_cursorIndexOfFamilyNoOfChild);
        final String _tmpNationality;
        _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        final String _tmpUpdatedOn;
        _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
        final String _tmpGUID;
        _tmpGUID = _cursor.getString(_cursorIndexOfGUID);
        final String _tmpNationalityNew;
        _tmpNationalityNew = _cursor.getString(_cursorIndexOfNationalityNew);
        // Arguments follow the table's column order; reordering the columns or the constructor
        // requires matching this call.
        _item = new LocalTravelMyTripsTravellers(_tmpId,_tmpMyTrips,_tmpTravellerType,_tmpNRIC,_tmpName,_tmpFamilyNoOfChild,_tmpNationality,_tmpCreatedOn,_tmpUpdatedOn,_tmpGUID,_tmpNationalityNew);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement in `finally` frees both even when a
      // column lookup throws part way.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LocalTravelMyTripsTravellers> getLocalTravelMyTripsTravellers(int myTrips) {
    // Same mapping as the unfiltered read, limited to one trip's rows.
    final String _sql = "SELECT * FROM TravelMyTripsTravellers WHERE myTrips = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind position 1 is the single `?`. For example, with `myTrips` 3 only rows whose `myTrips`
    // equals 3 come back, and no match gives an empty list.
    _statement.bindLong(_argIndex, myTrips);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name exactly as in the unfiltered read, and a missing
      // column throws here too.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMyTrips = CursorUtil.getColumnIndexOrThrow(_cursor, "myTrips");
      final int _cursorIndexOfTravellerType = CursorUtil.getColumnIndexOrThrow(_cursor, "travellerType");
      final int _cursorIndexOfNRIC = CursorUtil.getColumnIndexOrThrow(_cursor, "NRIC");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFamilyNoOfChild = CursorUtil.getColumnIndexOrThrow(_cursor, "familyNoOfChild");
      final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
      final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedOn");
      final int _cursorIndexOfGUID = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfNationalityNew = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalityNew");
      final List<LocalTravelMyTripsTravellers> _result = new ArrayList<LocalTravelMyTripsTravellers>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalTravelMyTripsTravellers _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpMyTrips;
        _tmpMyTrips = _cursor.getInt(_cursorIndexOfMyTrips);
        final String _tmpTravellerType;
        _tmpTravellerType = _cursor.getString(_cursorIndexOfTravellerType);
        final String _tmpNRIC;
        _tmpNRIC = _cursor.getString(_cursorIndexOfNRIC);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpFamilyNoOfChild;
        _tmpFamilyNoOfChild = _cursor.getString(_cursorIndexOfFamilyNoOfChild);
        final String _tmpNationality;
        _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        final String _tmpUpdatedOn;
        _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
        final String _tmpGUID;
        _tmpGUID = _cursor.getString(_cursorIndexOfGUID);
        final String _tmpNationalityNew;
        _tmpNationalityNew = _cursor.getString(_cursorIndexOfNationalityNew);
        // Builds each entity exactly as the unfiltered read does, so a change to the entity's
        // fields must be made in both places.
        _item = new LocalTravelMyTripsTravellers(_tmpId,_tmpMyTrips,_tmpTravellerType,_tmpNRIC,_tmpName,_tmpFamilyNoOfChild,_tmpNationality,_tmpCreatedOn,_tmpUpdatedOn,_tmpGUID,_tmpNationalityNew);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup order as the unfiltered read: close the cursor, then release the statement,
      // even on exception.
      _cursor.close();
      _statement.release();
    }
  }
}
