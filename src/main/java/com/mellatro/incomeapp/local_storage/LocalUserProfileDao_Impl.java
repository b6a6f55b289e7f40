/*
 * Implements user-profile storage on a Room database. The constructor builds three statement
 * adapters once. They turn a LocalUserProfile into bound SQL for insert-or-replace, delete by id,
 * and update by id, and each write method runs its adapter inside its own transaction. The read
 * path runs a fixed query and maps the first row's columns by name into a new profile. It returns
 * null when no row exists. All four methods share the one database handle and first assert they
 * are not inside a suspending transaction.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalUserProfileDao_Impl implements LocalUserProfileDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalUserProfile> __insertionAdapterOfLocalUserProfile;

  private final EntityDeletionOrUpdateAdapter<LocalUserProfile> __deletionAdapterOfLocalUserProfile;

  private final EntityDeletionOrUpdateAdapter<LocalUserProfile> __updateAdapterOfLocalUserProfile;

  public LocalUserProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalUserProfile = new EntityInsertionAdapter<LocalUserProfile>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) makes an id of 0 bind as SQL NULL instead of the value 0, while any other
        // id, such as 5, is written as given.
        return "INSERT OR REPLACE INTO `LocalUserProfile` (`id`,`isRegistered`,`gender`,`ageCategory`,`customerTypeId`,`interests`,`userProfileId`,`updatedOn`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalUserProfile value) {
        stmt.bindLong(1, value.getId());
        // The boolean is stored as an integer, true as 1 and false as 0; getUserProfile reads any
        // nonzero value back as true.
        final int _tmp = value.isRegistered() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getGender());
        stmt.bindLong(4, value.getAgeCategory());
        stmt.bindLong(5, value.getCustomerTypeId());
        // Each nullable field binds NULL explicitly, because passing a null Long to bindLong would
        // fail on unboxing.
        if (value.getInterests() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getInterests());
        }
        if (value.getUserProfileId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getUserProfileId());
        }
        if (value.getUpdatedOn() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUpdatedOn());
        }
      }
    };
    this.__deletionAdapterOfLocalUserProfile = new EntityDeletionOrUpdateAdapter<LocalUserProfile>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LocalUserProfile` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalUserProfile value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLocalUserProfile = new EntityDeletionOrUpdateAdapter<LocalUserProfile>(__db) {
      @Override
      public String createQuery() {
        // The id is both set (parameter 1) and matched (parameter 9) from the same value, so the
        // row keeps its identity; OR ABORT cancels the statement on a constraint conflict.
        return "UPDATE OR ABORT `LocalUserProfile` SET `id` = ?,`isRegistered` = ?,`gender` = ?,`ageCategory` = ?,`customerTypeId` = ?,`interests` = ?,`userProfileId` = ?,`updatedOn` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalUserProfile value) {
        stmt.bindLong(1, value.getId());
        final int _tmp = value.isRegistered() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getGender());
        stmt.bindLong(4, value.getAgeCategory());
        stmt.bindLong(5, value.getCustomerTypeId());
        if (value.getInterests() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getInterests());
        }
        if (value.getUserProfileId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getUserProfileId());
        }
        if (value.getUpdatedOn() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUpdatedOn());
        }
        // Parameter 9 feeds the WHERE clause; if no row has this id, the update changes nothing.
        stmt.bindLong(9, value.getId());
      }
    };
  }

  @Override
  public void insertUserProfile(final LocalUserProfile localUserProfile) {
    // The check runs before the transaction opens. The write commits only if
    // setTransactionSuccessful is reached; if the adapter throws, endTransaction in the finally
    // block rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalUserProfile.insert(localUserProfile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUserProfile(final LocalUserProfile localUserProfile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the id is bound, so the row is matched by id alone and the profile's other fields
      // play no part.
      __deletionAdapterOfLocalUserProfile.handle(localUserProfile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUserProfile(final LocalUserProfile localUserProfile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with insert and delete, the change commits only when the update completes without
      // throwing.
      __updateAdapterOfLocalUserProfile.handle(localUserProfile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LocalUserProfile getUserProfile() {
    // LIMIT 1 with no ORDER BY means the query does not fix which row comes back when several
    // exist.
    final String _sql = "SELECT * FROM LocalUserProfile LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading; a missing column throws
      // instead of reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegistered");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfAgeCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "ageCategory");
      final int _cursorIndexOfCustomerTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerTypeId");
      final int _cursorIndexOfInterests = CursorUtil.getColumnIndexOrThrow(_cursor, "interests");
      final int _cursorIndexOfUserProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfileId");
      final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedOn");
      final LocalUserProfile _result;
      // An empty table leaves the cursor with no first row, so the method returns null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final boolean _tmpIsRegistered;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRegistered);
        _tmpIsRegistered = _tmp != 0;
        final long _tmpGender;
        _tmpGender = _cursor.getLong(_cursorIndexOfGender);
        final long _tmpAgeCategory;
        _tmpAgeCategory = _cursor.getLong(_cursorIndexOfAgeCategory);
        final long _tmpCustomerTypeId;
        _tmpCustomerTypeId = _cursor.getLong(_cursorIndexOfCustomerTypeId);
        final String _tmpInterests;
        _tmpInterests = _cursor.getString(_cursorIndexOfInterests);
        final Long _tmpUserProfileId;
        // isNull is checked first so that a stored NULL comes back as a null Long rather than as a
        // number.
        if (_cursor.isNull(_cursorIndexOfUserProfileId)) {
          _tmpUserProfileId = null;
        } else {
          _tmpUserProfileId = _cursor.getLong(_cursorIndexOfUserProfileId);
        }
        final String _tmpUpdatedOn;
        _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
        _result = new LocalUserProfile(_tmpId,_tmpIsRegistered,_tmpGender,_tmpAgeCategory,_tmpCustomerTypeId,_tmpInterests,_tmpUserProfileId,_tmpUpdatedOn);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The finally block closes the cursor and releases the acquired statement even when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
