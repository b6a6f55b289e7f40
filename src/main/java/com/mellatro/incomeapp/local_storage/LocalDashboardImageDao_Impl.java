/*
 * Implements LocalDashboardImageDao on a RoomDatabase. The constructor builds the adapters and a
 * shared delete-all statement once. Each write runs in its own transaction. Reads map rows by
 * column name into LocalDashboardImage objects, closing the cursor and releasing the query in
 * finally blocks.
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
 * Room access to the LocalDashboardImage table. The image is kept as a BLOB; an id of 0 lets SQLite
 * assign the next id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalDashboardImageDao_Impl implements LocalDashboardImageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalDashboardImage> __insertionAdapterOfLocalDashboardImage;

  private final EntityDeletionOrUpdateAdapter<LocalDashboardImage> __deletionAdapterOfLocalDashboardImage;

  private final EntityDeletionOrUpdateAdapter<LocalDashboardImage> __updateAdapterOfLocalDashboardImage;

  // Shared between calls; deleteAllDashboardImages acquires it and releases it after the
  // transaction.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDashboardImages;

  public LocalDashboardImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalDashboardImage = new EntityInsertionAdapter<LocalDashboardImage>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT rolls back this statement on a constraint conflict, such as an id already
        // stored, and the exception leaves the surrounding transaction unmarked.
        return "INSERT OR ABORT INTO `LocalDashboardImage` (`id`,`imageType`,`image`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalDashboardImage value) {
        stmt.bindLong(1, value.getId());
        if (value.getImageType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageType());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          // The byte array is bound whole as a BLOB; a null image stores SQL NULL.
          stmt.bindBlob(3, value.getImage());
        }
      }
    };
    this.__deletionAdapterOfLocalDashboardImage = new EntityDeletionOrUpdateAdapter<LocalDashboardImage>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so a row is removed by id whatever its type or image.
        return "DELETE FROM `LocalDashboardImage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalDashboardImage value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLocalDashboardImage = new EntityDeletionOrUpdateAdapter<LocalDashboardImage>(__db) {
      @Override
      public String createQuery() {
        // Rewrites the type and image of the row with the same id; for id 3 the key is bound at
        // both index 1 and index 4.
        return "UPDATE OR ABORT `LocalDashboardImage` SET `id` = ?,`imageType` = ?,`image` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalDashboardImage value) {
        stmt.bindLong(1, value.getId());
        if (value.getImageType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageType());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.getImage());
        }
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllDashboardImages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LocalDashboardImage";
        return _query;
      }
    };
  }

  @Override
  public void insertDashboardImage(final LocalDashboardImage dashboardImage) {
    // Guards against this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalDashboardImage.insert(dashboardImage);
      // If the insert throws, this line is skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDashboardImage(final LocalDashboardImage dashboardImage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLocalDashboardImage.handle(dashboardImage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDashboardImage(final LocalDashboardImage dashboardImage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLocalDashboardImage.handle(dashboardImage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllDashboardImages() {
    __db.assertNotSuspendingTransaction();
    // Acquire precedes the transaction and release follows endTransaction in the finally block, so
    // the statement returns even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDashboardImages.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllDashboardImages.release(_stmt);
    }
  }

  @Override
  public List<LocalDashboardImage> getDashboardImages() {
    final String _sql = "SELECT * FROM LocalDashboardImage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cursor copy and no cancellation signal are requested.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "imageType");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      // Presized to the row count; no rows give an empty list.
      final List<LocalDashboardImage> _result = new ArrayList<LocalDashboardImage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalDashboardImage _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpImageType;
        _tmpImageType = _cursor.getString(_cursorIndexOfImageType);
        final byte[] _tmpImage;
        // Each row's full image is loaded into memory here, and a NULL column gives a null array.
        _tmpImage = _cursor.getBlob(_cursorIndexOfImage);
        _item = new LocalDashboardImage(_tmpId,_tmpImageType,_tmpImage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocalDashboardImage getDashboardImageByImageType(final String imageType) {
    final String _sql = "SELECT * FROM LocalDashboardImage WHERE imageType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and imageType = NULL matches no row, so the method then returns
    // null.
    if (imageType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imageType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so a column missing from the table throws before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "imageType");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final LocalDashboardImage _result;
      // Only the first matching row is read; if several rows share a type, the rest are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpImageType;
        _tmpImageType = _cursor.getString(_cursorIndexOfImageType);
        final byte[] _tmpImage;
        _tmpImage = _cursor.getBlob(_cursorIndexOfImage);
        _result = new LocalDashboardImage(_tmpId,_tmpImageType,_tmpImage);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Runs even when mapping throws, so the cursor and query are released on every path.
      _statement.release();
    }
  }
}
