/*
 * Stores and reads a LocalBlogTab record, an id plus three category and name pairs, through Room.
 * The constructor builds one insert, one delete and one update adapter around the shared
 * RoomDatabase. Each write method runs its adapter inside its own transaction, which commits only
 * if the statement finishes without throwing. Rows are keyed by id: delete and update both match
 * WHERE id = ?, and insert replaces a row with the same id. getBlogTab reads at most one row back
 * and yields null when the table is empty.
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
public final class LocalBlogTabDao_Impl implements LocalBlogTabDao {
  // Database handle shared by the three adapters and by getBlogTab; every method runs its SQL
  // against it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalBlogTab> __insertionAdapterOfLocalBlogTab;

  // Binds only the id, so the other fields of the object passed to deleteBlogTab play no part in
  // which row is removed.
  private final EntityDeletionOrUpdateAdapter<LocalBlogTab> __deletionAdapterOfLocalBlogTab;

  private final EntityDeletionOrUpdateAdapter<LocalBlogTab> __updateAdapterOfLocalBlogTab;

  public LocalBlogTabDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalBlogTab = new EntityInsertionAdapter<LocalBlogTab>(__db) {
      @Override
      public String createQuery() {
        // The id is stored exactly as supplied, 0 included. OR REPLACE makes a duplicate id
        // overwrite the existing row.
        return "INSERT OR REPLACE INTO `LocalBlogTab` (`id`,`firstTabCategory`,`firstTabCategoryName`,`secondTabCategory`,`secondTabCategoryName`,`thirdTabCategory`,`thirdTabCategoryName`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalBlogTab value) {
        // Each nullable string goes through bindNull instead of bindString, because Android's
        // statement binding rejects a null String; the column then stores SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getFirstTabCategory() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstTabCategory());
        }
        if (value.getFirstTabCategoryName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirstTabCategoryName());
        }
        if (value.getSecondTabCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSecondTabCategory());
        }
        if (value.getSecondTabCategoryName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSecondTabCategoryName());
        }
        if (value.getThirdTabCategory() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThirdTabCategory());
        }
        if (value.getThirdTabCategoryName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThirdTabCategoryName());
        }
      }
    };
    this.__deletionAdapterOfLocalBlogTab = new EntityDeletionOrUpdateAdapter<LocalBlogTab>(__db) {
      @Override
      public String createQuery() {
        // A LocalBlogTab whose id matches no row deletes nothing and raises no error.
        return "DELETE FROM `LocalBlogTab` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalBlogTab value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLocalBlogTab = new EntityDeletionOrUpdateAdapter<LocalBlogTab>(__db) {
      @Override
      public String createQuery() {
        // The SET id and WHERE id placeholders both take getId, so the key never changes: an
        // object with id 3 binds SET id = 3 ... WHERE id = 3. An id with no row updates nothing.
        return "UPDATE OR ABORT `LocalBlogTab` SET `id` = ?,`firstTabCategory` = ?,`firstTabCategoryName` = ?,`secondTabCategory` = ?,`secondTabCategoryName` = ?,`thirdTabCategory` = ?,`thirdTabCategoryName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalBlogTab value) {
        stmt.bindLong(1, value.getId());
        if (value.getFirstTabCategory() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstTabCategory());
        }
        if (value.getFirstTabCategoryName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirstTabCategoryName());
        }
        if (value.getSecondTabCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSecondTabCategory());
        }
        if (value.getSecondTabCategoryName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSecondTabCategoryName());
        }
        if (value.getThirdTabCategory() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThirdTabCategory());
        }
        if (value.getThirdTabCategoryName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThirdTabCategoryName());
        }
        // Placeholder 8 is the WHERE id; parameters 1 to 7 fill the SET list in column order.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public void insertBlogTab(LocalBlogTab blogTab) {
    // Room's guard that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A duplicate id replaces the existing row; any exception here skips setTransactionSuccessful
      // and endTransaction rolls the insert back.
      __insertionAdapterOfLocalBlogTab.insert(blogTab);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBlogTab(LocalBlogTab blogTab) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows that handle returns is dropped, so the caller cannot tell
      // whether a row matched.
      __deletionAdapterOfLocalBlogTab.handle(blogTab);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateBlogTab(LocalBlogTab blogTab) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Under OR ABORT a constraint failure throws out of handle, which skips
      // setTransactionSuccessful, so endTransaction rolls the update back.
      __updateAdapterOfLocalBlogTab.handle(blogTab);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LocalBlogTab getBlogTab() {
    // Without ORDER BY, SQLite does not fix which row LIMIT 1 returns when the table holds more
    // than one id.
    final String _sql = "SELECT * FROM LocalBlogTab LIMIT 1";
    // Pooled query with no bind arguments; it must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFirstTabCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "firstTabCategory");
      final int _cursorIndexOfFirstTabCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstTabCategoryName");
      final int _cursorIndexOfSecondTabCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "secondTabCategory");
      final int _cursorIndexOfSecondTabCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "secondTabCategoryName");
      final int _cursorIndexOfThirdTabCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdTabCategory");
      final int _cursorIndexOfThirdTabCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdTabCategoryName");
      final LocalBlogTab _result;
      // An empty table leaves the cursor with no first row, so the method returns null instead of
      // throwing.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpFirstTabCategory;
        // getString gives null for a SQL NULL, so strings that were bound with bindNull come back
        // as null.
        _tmpFirstTabCategory = _cursor.getString(_cursorIndexOfFirstTabCategory);
        final String _tmpFirstTabCategoryName;
        _tmpFirstTabCategoryName = _cursor.getString(_cursorIndexOfFirstTabCategoryName);
        final String _tmpSecondTabCategory;
        _tmpSecondTabCategory = _cursor.getString(_cursorIndexOfSecondTabCategory);
        final String _tmpSecondTabCategoryName;
        _tmpSecondTabCategoryName = _cursor.getString(_cursorIndexOfSecondTabCategoryName);
        final String _tmpThirdTabCategory;
        _tmpThirdTabCategory = _cursor.getString(_cursorIndexOfThirdTabCategory);
        final String _tmpThirdTabCategoryName;
        _tmpThirdTabCategoryName = _cursor.getString(_cursorIndexOfThirdTabCategoryName);
        // Arguments follow the constructor's order: id, then each tab's category followed by its
        // name.
        _result = new LocalBlogTab(_tmpId,_tmpFirstTabCategory,_tmpFirstTabCategoryName,_tmpSecondTabCategory,_tmpSecondTabCategoryName,_tmpThirdTabCategory,_tmpThirdTabCategoryName);
      } else {
        _result = null;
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
