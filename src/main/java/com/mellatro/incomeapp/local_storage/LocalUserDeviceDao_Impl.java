/*
 * Maps LocalUserDevice objects to and from the LocalUserDevice table through Room. The constructor
 * builds an insert, a delete and an update statement adapter, each turning an object's fields into
 * numbered bind arguments. The write methods run one adapter inside its own transaction, and the
 * read methods run a fixed SELECT and copy the first row back. All work goes through the one
 * RoomDatabase, and in each adapter the bind order must match the column order of that adapter's
 * SQL text.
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

public final class LocalUserDeviceDao_Impl implements LocalUserDeviceDao {
  /**
   * Shared handle for every adapter and query here; it also opens and closes the transactions the
   * write methods use.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalUserDevice> __insertionAdapterOfLocalUserDevice;

  private final EntityDeletionOrUpdateAdapter<LocalUserDevice> __deletionAdapterOfLocalUserDevice;

  private final EntityDeletionOrUpdateAdapter<LocalUserDevice> __updateAdapterOfLocalUserDevice;

  public LocalUserDeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The nullif in the SQL turns an id of 0 into NULL, leaving the key to the table. Any other id
    // is written as given, and OR REPLACE swaps out a row that already holds it.
    this.__insertionAdapterOfLocalUserDevice = new EntityInsertionAdapter<LocalUserDevice>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LocalUserDevice` (`id`,`userProfileId`,`devicePlatformId`,`registrationId`,`deviceId`,`createdOn`,`updatedOn`,`isVirtual`,`token`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalUserDevice value) {
        // Positions start at 1 and follow the column list in createQuery. bindString does not take
        // null, so each nullable string goes through bindNull instead.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserProfileId());
        stmt.bindLong(3, value.getDevicePlatformId());
        if (value.getRegistrationId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRegistrationId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceId());
        }
        if (value.getCreatedOn() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreatedOn());
        }
        if (value.getUpdatedOn() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUpdatedOn());
        }
        final int _tmp;
        // Stored as 1 or 0; getUserDevice reads any nonzero value back as true.
        _tmp = value.isVirtual() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getToken() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getToken());
        }
      }
    };
    // Only the id is bound, so the object's other fields play no part. An id with no matching row
    // removes nothing and raises no error.
    this.__deletionAdapterOfLocalUserDevice = new EntityDeletionOrUpdateAdapter<LocalUserDevice>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LocalUserDevice` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalUserDevice value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLocalUserDevice = new EntityDeletionOrUpdateAdapter<LocalUserDevice>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both as the new value and in the WHERE clause, so an update never moves
        // a row to another id. If no row has that id, nothing changes and no error is raised. On a
        // constraint clash, OR REPLACE removes the rows in the way and writes this one.
        return "UPDATE OR REPLACE `LocalUserDevice` SET `id` = ?,`userProfileId` = ?,`devicePlatformId` = ?,`registrationId` = ?,`deviceId` = ?,`createdOn` = ?,`updatedOn` = ?,`isVirtual` = ?,`token` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalUserDevice value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserProfileId());
        stmt.bindLong(3, value.getDevicePlatformId());
        if (value.getRegistrationId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRegistrationId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceId());
        }
        if (value.getCreatedOn() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreatedOn());
        }
        if (value.getUpdatedOn() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUpdatedOn());
        }
        final int _tmp;
        _tmp = value.isVirtual() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getToken() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getToken());
        }
        // The WHERE argument comes from the same getter as the first argument, so both always
        // carry the same id.
        stmt.bindLong(10, value.getId());
      }
    };
  }

  @Override
  public long insertUserDevice(final LocalUserDevice userDeviceDetails) {
    // Room's check that this blocking call is not made inside a suspending transaction, done
    // before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Yields the row id SQLite reports for the row just written.
      long _result = __insertionAdapterOfLocalUserDevice.insertAndReturnId(userDeviceDetails);
      // Setting success before endTransaction is what commits. If the insert throws, this flag is
      // never set and endTransaction in the finally rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUserDevice(final LocalUserDevice userDeviceDetails) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, and that count is dropped here.
      __deletionAdapterOfLocalUserDevice.handle(userDeviceDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUserDevice(final LocalUserDevice userDeviceDetails) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLocalUserDevice.handle(userDeviceDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LocalUserDevice getUserDevice() {
    // With LIMIT 1 and no ORDER BY, SQLite decides which row comes back when several exist. An
    // empty table yields null.
    final String _sql = "SELECT * FROM LocalUserDevice LIMIT 1";
    // Pooled query with zero bind arguments; it is released exactly once in the finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column is looked up by name once, and a missing column throws rather than reading a
      // wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfileId");
      final int _cursorIndexOfDevicePlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "devicePlatformId");
      final int _cursorIndexOfRegistrationId = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
      final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedOn");
      final int _cursorIndexOfIsVirtual = CursorUtil.getColumnIndexOrThrow(_cursor, "isVirtual");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final LocalUserDevice _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpUserProfileId;
        _tmpUserProfileId = _cursor.getLong(_cursorIndexOfUserProfileId);
        final int _tmpDevicePlatformId;
        _tmpDevicePlatformId = _cursor.getInt(_cursorIndexOfDevicePlatformId);
        final String _tmpRegistrationId;
        _tmpRegistrationId = _cursor.getString(_cursorIndexOfRegistrationId);
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        final String _tmpUpdatedOn;
        _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
        final boolean _tmpIsVirtual;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVirtual);
        _tmpIsVirtual = _tmp != 0;
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        _result = new LocalUserDevice(_tmpId,_tmpUserProfileId,_tmpDevicePlatformId,_tmpRegistrationId,_tmpDeviceId,_tmpCreatedOn,_tmpUpdatedOn,_tmpIsVirtual,_tmpToken);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs whether or not reading throws, so the cursor is closed and the pooled query goes back
      // for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getFirebaseToken() {
    // Only registrationId is selected, so getString(0) reads it. Null comes back both for an empty
    // table and for a row whose registrationId is NULL, and the caller cannot tell these apart.
    final String _sql = "SELECT registrationId FROM LocalUserDevice LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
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
}
