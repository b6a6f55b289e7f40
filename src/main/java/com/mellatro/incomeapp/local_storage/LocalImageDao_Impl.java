/*
 * Implements LocalImageDao on a RoomDatabase. The constructor builds an insert and an update
 * adapter, plus two reusable delete statements: one clears the table and one removes rows by GUID.
 * There is no delete adapter, so this class removes rows only through those two statements. Each
 * write runs inside its own begin, mark-successful and end transaction, so a statement that throws
 * rolls back. The three reads share one shape: acquire a query, bind arguments, map rows by column
 * name into LocalImage, and release everything in finally.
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
 * Room access to the LocalImage table, which records the images cached on the device by GUID and
 * type.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalImageDao_Impl implements LocalImageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalImage> __insertionAdapterOfLocalImage;

  private final EntityDeletionOrUpdateAdapter<LocalImage> __updateAdapterOfLocalImage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLocalImages;

  // Holds one parameter; deleteLocalImageByGUID binds it on each acquire before executing.
  private final SharedSQLiteStatement __preparedStmtOfDeleteLocalImageByGUID;

  public LocalImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalImage = new EntityInsertionAdapter<LocalImage>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL; other ids are written as given, and OR ABORT fails on
        // a conflicting row.
        return "INSERT OR ABORT INTO `LocalImage` (`id`,`imageGUID`,`imageName`,`type`,`createdOn`,`updatedOn`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalImage value) {
        // Binding follows the column order of the query; each null string field binds SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getImageGUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageGUID());
        }
        if (value.getImageName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageName());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        // Timestamps are stored as text exactly as the object holds them; no parsing happens here.
        if (value.getCreatedOn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreatedOn());
        }
        if (value.getUpdatedOn() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUpdatedOn());
        }
      }
    };
    this.__updateAdapterOfLocalImage = new EntityDeletionOrUpdateAdapter<LocalImage>(__db) {
      @Override
      public String createQuery() {
        // The row with the object's id has its five other fields overwritten; id is bound at 1 and
        // 7 with the same value, so it never changes.
        return "UPDATE OR ABORT `LocalImage` SET `id` = ?,`imageGUID` = ?,`imageName` = ?,`type` = ?,`createdOn` = ?,`updatedOn` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalImage value) {
        stmt.bindLong(1, value.getId());
        if (value.getImageGUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageGUID());
        }
        if (value.getImageName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageName());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getCreatedOn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreatedOn());
        }
        if (value.getUpdatedOn() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUpdatedOn());
        }
        // Binds the WHERE key; when no row has this id, the update changes nothing and raises no
        // error.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllLocalImages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LocalImage";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLocalImageByGUID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with that GUID, whatever its type.
        final String _query = "DELETE FROM LocalImage WHERE imageGUID= ?";
        return _query;
      }
    };
  }

  @Override
  public void insertLocalImage(final LocalImage image) {
    // Guards against calling this blocking method inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalImage.insert(image);
      // Reached only if the insert succeeded; endTransaction then commits, otherwise it rolls
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLocalImage(final LocalImage image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLocalImage.handle(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllLocalImages() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after it in the finally block, so the shared
    // statement is returned even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLocalImages.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLocalImages.release(_stmt);
    }
  }

  @Override
  public void deleteLocalImageByGUID(final String imageGUID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocalImageByGUID.acquire();
    int _argIndex = 1;
    // A null GUID binds NULL, and imageGUID = NULL matches nothing, so the call then deletes no
    // rows.
    if (imageGUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imageGUID);
    }
    // Binding happens before beginTransaction, so only the delete itself runs inside the
    // transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLocalImageByGUID.release(_stmt);
    }
  }

  @Override
  public List<LocalImage> getLocalImages() {
    final String _sql = "SELECT * FROM LocalImage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cursor copy and no cancellation signal are requested.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name once, before the loop, so a missing column throws before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageGUID = CursorUtil.getColumnIndexOrThrow(_cursor, "imageGUID");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
      final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedOn");
      // Presized to the row count; an empty table returns an empty list.
      final List<LocalImage> _result = new ArrayList<LocalImage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalImage _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpImageGUID;
        _tmpImageGUID = _cursor.getString(_cursorIndexOfImageGUID);
        final String _tmpImageName;
        _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpCreatedOn;
        // Read back as text, matching how insert and update bind these fields.
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        final String _tmpUpdatedOn;
        _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
        // Arguments follow the LocalImage constructor order: id, GUID, name, type, created,
        // updated.
        _item = new LocalImage(_tmpId,_tmpImageGUID,_tmpImageName,_tmpType,_tmpCreatedOn,_tmpUpdatedOn);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocalImage getLocalImageByType(final String type) {
    final String _sql = "SELECT * FROM LocalImage WHERE type = ?";
    // One placeholder, so the query is acquired with an argument count of 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL, which matches no row, so null comes back.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageGUID = CursorUtil.getColumnIndexOrThrow(_cursor, "imageGUID");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
      final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedOn");
      final LocalImage _result;
      // Only the first row is used; other images of the same type are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpImageGUID;
        _tmpImageGUID = _cursor.getString(_cursorIndexOfImageGUID);
        final String _tmpImageName;
        _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        final String _tmpUpdatedOn;
        _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
        _result = new LocalImage(_tmpId,_tmpImageGUID,_tmpImageName,_tmpType,_tmpCreatedOn,_tmpUpdatedOn);
      } else {
        // Returned when no row has this type.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocalImage getLocalImageByGUIDAndType(final String imageGUID, final String type) {
    // Both conditions must hold, so a GUID stored under several types yields only the row for the
    // given type.
    final String _sql = "SELECT * FROM LocalImage WHERE imageGUID = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Arguments bind in placeholder order: GUID at index 1, type at index 2.
    int _argIndex = 1;
    if (imageGUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imageGUID);
    }
    _argIndex = 2;
    // If either argument is null, its comparison with NULL fails and no row matches.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageGUID = CursorUtil.getColumnIndexOrThrow(_cursor, "imageGUID");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
      final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedOn");
      final LocalImage _result;
      // The first row whose GUID and type both match is returned; further matches are skipped.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpImageGUID;
        _tmpImageGUID = _cursor.getString(_cursorIndexOfImageGUID);
        final String _tmpImageName;
        _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        final String _tmpUpdatedOn;
        _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
        _result = new LocalImage(_tmpId,_tmpImageGUID,_tmpImageName,_tmpType,_tmpCreatedOn,_tmpUpdatedOn);
      } else {
        // Returned when no row matches both values.
        _result = null;
      }
      return _result;
    } finally {
      // The finally block closes the cursor and releases the query whether mapping returns or
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
