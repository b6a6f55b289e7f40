/*
 * Stores, updates and lists LocalBranch rows through Room. Each row holds a name, an address,
 * coordinates, hours, a status and other text fields. The constructor builds insert, delete and
 * update adapters plus one shared DELETE-all statement around the same RoomDatabase. Each write
 * method wraps its statement in its own transaction, which commits only when no exception escapes.
 * Rows are keyed by id: insert skips an id that already exists but lets id 0 take a generated key,
 * while delete and update match WHERE id = ?. getBranches reads every row into a new list, which
 * is empty when the table has none.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalBranchDao_Impl implements LocalBranchDao {
  // Shared by all adapters, the delete-all statement and getBranches.
  private final RoomDatabase __db;

  // Holds the INSERT OR IGNORE statement that binds all twelve columns.
  private final EntityInsertionAdapter<LocalBranch> __insertionAdapterOfLocalBranch;

  // Matches by id only; the other fields of the passed branch are not read.
  private final EntityDeletionOrUpdateAdapter<LocalBranch> __deletionAdapterOfLocalBranch;

  private final EntityDeletionOrUpdateAdapter<LocalBranch> __updateAdapterOfLocalBranch;

  // One compiled DELETE with no arguments, borrowed through acquire and handed back with release
  // by deleteAllBranches.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBranches;

  public LocalBranchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalBranch = new EntityInsertionAdapter<LocalBranch>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means an id that already exists keeps its old row and this one is skipped.
        // nullif(?, 0) lets id 0 take a new key: id 0 gets the next rowid, while id 12 is skipped
        // when row 12 exists.
        return "INSERT OR IGNORE INTO `LocalBranch` (`id`,`name`,`address`,`postalCode`,`latitude`,`longitude`,`appointmentUrl`,`operatingHours`,`peakHours`,`note`,`status`,`createdOn`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalBranch value) {
        // The int id is widened to long here; strings that are null go through bindNull, since
        // Android's bindString rejects a null value.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        if (value.getPostalCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPostalCode());
        }
        // Latitude and longitude are primitive doubles, so they are always bound as numbers and
        // have no NULL case.
        stmt.bindDouble(5, value.getLatitude());
        stmt.bindDouble(6, value.getLongitude());
        if (value.getAppointmentUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAppointmentUrl());
        }
        if (value.getOperatingHours() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOperatingHours());
        }
        if (value.getPeakHours() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPeakHours());
        }
        if (value.getNote() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNote());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStatus());
        }
        if (value.getCreatedOn() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCreatedOn());
        }
      }
    };
    this.__deletionAdapterOfLocalBranch = new EntityDeletionOrUpdateAdapter<LocalBranch>(__db) {
      @Override
      public String createQuery() {
        // A branch whose id matches no row deletes nothing and raises no error.
        return "DELETE FROM `LocalBranch` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalBranch value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLocalBranch = new EntityDeletionOrUpdateAdapter<LocalBranch>(__db) {
      @Override
      public String createQuery() {
        // SET id and WHERE id both take getId, so the key is kept. insertBranch hands no generated
        // key back, so a branch object still holding id 0 after being inserted targets WHERE id =
        // 0, not the row it created.
        return "UPDATE OR ABORT `LocalBranch` SET `id` = ?,`name` = ?,`address` = ?,`postalCode` = ?,`latitude` = ?,`longitude` = ?,`appointmentUrl` = ?,`operatingHours` = ?,`peakHours` = ?,`note` = ?,`status` = ?,`createdOn` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalBranch value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        if (value.getPostalCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPostalCode());
        }
        stmt.bindDouble(5, value.getLatitude());
        stmt.bindDouble(6, value.getLongitude());
        if (value.getAppointmentUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAppointmentUrl());
        }
        if (value.getOperatingHours() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOperatingHours());
        }
        if (value.getPeakHours() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPeakHours());
        }
        if (value.getNote() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNote());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStatus());
        }
        if (value.getCreatedOn() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCreatedOn());
        }
        // Placeholder 13 is the WHERE id; 1 to 12 fill the SET list in column order.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllBranches = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every row of LocalBranch is removed.
        final String _query = "DELETE FROM LocalBranch";
        return _query;
      }
    };
  }

  @Override
  public void insertBranch(LocalBranch branch) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns nothing, so a row skipped by OR IGNORE cannot be told apart from one that was
      // written.
      __insertionAdapterOfLocalBranch.insert(branch);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBranch(LocalBranch branch) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLocalBranch.handle(branch);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateBranch(LocalBranch branch) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Under OR ABORT a constraint failure throws out of handle; setTransactionSuccessful is then
      // skipped and endTransaction rolls back.
      __updateAdapterOfLocalBranch.handle(branch);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllBranches() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction opens and released only in the finally block after it ends,
    // so every path hands the statement back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBranches.acquire();
    __db.beginTransaction();
    try {
      // The deleted row count is discarded; on an empty table this simply removes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing lets a later deleteAllBranches reuse this compiled statement instead of
      // preparing a new one.
      __preparedStmtOfDeleteAllBranches.release(_stmt);
    }
  }

  @Override
  public List<LocalBranch> getBranches() {
    // There is no ORDER BY, so the query does not fix the order of the returned list.
    final String _sql = "SELECT * FROM LocalBranch";
    // Pooled query with no bind arguments, released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved by name once, before the loop, so every row reuses them; a missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfAppointmentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentUrl");
      final int _cursorIndexOfOperatingHours = CursorUtil.getColumnIndexOrThrow(_cursor, "operatingHours");
      final int _cursorIndexOfPeakHours = CursorUtil.getColumnIndexOrThrow(_cursor, "peakHours");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
      // Presized to the row count; with no rows the loop never runs and an empty list, not null,
      // is returned.
      final List<LocalBranch> _result = new ArrayList<LocalBranch>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and returns
      // false after the last.
      while(_cursor.moveToNext()) {
        final LocalBranch _item;
        final int _tmpId;
        // The id is read as an int to match the LocalBranch constructor; strings read as null
        // where the column holds NULL.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpPostalCode;
        _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpAppointmentUrl;
        _tmpAppointmentUrl = _cursor.getString(_cursorIndexOfAppointmentUrl);
        final String _tmpOperatingHours;
        _tmpOperatingHours = _cursor.getString(_cursorIndexOfOperatingHours);
        final String _tmpPeakHours;
        _tmpPeakHours = _cursor.getString(_cursorIndexOfPeakHours);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        // Arguments follow column order: id, name, address, postal code, latitude, longitude, then
        // the remaining text fields.
        _item = new LocalBranch(_tmpId,_tmpName,_tmpAddress,_tmpPostalCode,_tmpLatitude,_tmpLongitude,_tmpAppointmentUrl,_tmpOperatingHours,_tmpPeakHours,_tmpNote,_tmpStatus,_tmpCreatedOn);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when reading throws: closes the cursor and returns the query object to Room's
      // pool.
      _cursor.close();
      _statement.release();
    }
  }
}
