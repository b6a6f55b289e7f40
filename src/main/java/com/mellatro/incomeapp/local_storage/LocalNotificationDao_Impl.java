/*
 * Stores, updates, deletes and reads LocalNotification rows through Room, with every method
 * sharing one database handle. The constructor builds one insert adapter, one delete-by-id
 * adapter, one update adapter and a reusable delete-all statement. Each write runs inside its own
 * transaction that commits only if no exception escapes, and endTransaction always runs in
 * finally. Each read acquires a pooled query, maps cursor columns by name into LocalNotification
 * objects, and closes the cursor and releases the query whether or not mapping succeeds. The
 * boolean isRead and the nullable Long campaignId are converted on both the write and the read
 * path.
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
 * Room access to the LocalNotification table. isRead is stored as 1 or 0.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalNotificationDao_Impl implements LocalNotificationDao {
  private final RoomDatabase __db;

  // Binds all eleven columns in the order of the INSERT column list, so bind indices 1 to 11 must
  // stay in step with that list.
  private final EntityInsertionAdapter<LocalNotification> __insertionAdapterOfLocalNotification;

  // Deletes by id alone, using no other field.
  private final EntityDeletionOrUpdateAdapter<LocalNotification> __deletionAdapterOfLocalNotification;

  // Rewrites every column of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<LocalNotification> __updateAdapterOfLocalNotification;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllOrangeHealthNotifications;

  public LocalNotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalNotification = new EntityInsertionAdapter<LocalNotification>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an id of 0 as NULL, so a new notification with id 0 gets its key from the
        // database. OR ABORT makes a constraint clash throw, which rolls the transaction back.
        return "INSERT OR ABORT INTO `LocalNotification` (`id`,`campaignTypeId`,`title`,`description`,`URL`,`createdOn`,`isRead`,`campaignId`,`appId`,`targetId`,`subTypeId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalNotification value) {
        stmt.bindLong(1, value.getId());
        if (value.getCampaignTypeId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCampaignTypeId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getURL() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getURL());
        }
        if (value.getCreatedOn() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreatedOn());
        }
        final int _tmp;
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // campaignId is a nullable Long: null is kept as SQL NULL instead of 0, so reads can tell
        // "no campaign" from campaign 0.
        if (value.getCampaignId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCampaignId());
        }
        if (value.getAppId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAppId());
        }
        if (value.getTargetId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTargetId());
        }
        if (value.getSubTypeId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSubTypeId());
        }
      }
    };
    this.__deletionAdapterOfLocalNotification = new EntityDeletionOrUpdateAdapter<LocalNotification>(__db) {
      @Override
      public String createQuery() {
        // Every field of the passed object except its id is ignored, and an id with no row deletes
        // nothing without error.
        return "DELETE FROM `LocalNotification` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalNotification value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLocalNotification = new EntityDeletionOrUpdateAdapter<LocalNotification>(__db) {
      @Override
      public String createQuery() {
        // The id is both the new value and the WHERE key, each bound from getId, so an update
        // never changes a row's key; an unknown id updates nothing.
        return "UPDATE OR ABORT `LocalNotification` SET `id` = ?,`campaignTypeId` = ?,`title` = ?,`description` = ?,`URL` = ?,`createdOn` = ?,`isRead` = ?,`campaignId` = ?,`appId` = ?,`targetId` = ?,`subTypeId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalNotification value) {
        stmt.bindLong(1, value.getId());
        if (value.getCampaignTypeId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCampaignTypeId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getURL() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getURL());
        }
        if (value.getCreatedOn() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreatedOn());
        }
        final int _tmp;
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getCampaignId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCampaignId());
        }
        if (value.getAppId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAppId());
        }
        if (value.getTargetId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTargetId());
        }
        if (value.getSubTypeId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSubTypeId());
        }
        // Index 12 feeds the WHERE clause and must equal the id bound at index 1.
        stmt.bindLong(12, value.getId());
      }
    };
    // Compiled once and reused; acquire and release must pair around each use, as
    // deleteAllOrangeHealthNotifications does.
    this.__preparedStmtOfDeleteAllOrangeHealthNotifications = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LocalNotification";
        return _query;
      }
    };
  }

  @Override
  public long insertNotification(final LocalNotification notification) {
    // Refuses to run while a suspending Room transaction is open on this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the row id SQLite assigned, so a caller that passed id 0 learns
      // the new key. A clash throws before setTransactionSuccessful, and the insert rolls back.
      long _result = __insertionAdapterOfLocalNotification.insertAndReturnId(notification);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNotification(final LocalNotification notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this one entity; the transaction commits only if it returns
      // normally.
      __deletionAdapterOfLocalNotification.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateNotification(final LocalNotification notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same commit rule: any exception skips setTransactionSuccessful, so endTransaction rolls
      // back.
      __updateAdapterOfLocalNotification.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllOrangeHealthNotifications() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOrangeHealthNotifications.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the shared statement is handed back even when the delete
      // throws.
      __preparedStmtOfDeleteAllOrangeHealthNotifications.release(_stmt);
    }
  }

  @Override
  public List<LocalNotification> getNotifications() {
    // No ORDER BY, so the list comes back in whatever order SQLite scans the table.
    final String _sql = "SELECT * FROM LocalNotification";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name rather than position, and a missing column throws instead of
      // mapping the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCampaignTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignTypeId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfURL = CursorUtil.getColumnIndexOrThrow(_cursor, "URL");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignId");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfSubTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "subTypeId");
      // getCount sizes the list up front; an empty table gives an empty list, never null.
      final List<LocalNotification> _result = new ArrayList<LocalNotification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalNotification _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCampaignTypeId;
        _tmpCampaignTypeId = _cursor.getString(_cursorIndexOfCampaignTypeId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpURL;
        _tmpURL = _cursor.getString(_cursorIndexOfURL);
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        // Any nonzero value reads as true here, while getUnreadCount(true) matches only a stored
        // 1.
        _tmpIsRead = _tmp != 0;
        final Long _tmpCampaignId;
        // getLong on a NULL column returns 0, so isNull is checked first to keep a missing
        // campaignId as null.
        if (_cursor.isNull(_cursorIndexOfCampaignId)) {
          _tmpCampaignId = null;
        } else {
          _tmpCampaignId = _cursor.getLong(_cursorIndexOfCampaignId);
        }
        final String _tmpAppId;
        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        final String _tmpSubTypeId;
        _tmpSubTypeId = _cursor.getString(_cursorIndexOfSubTypeId);
        _item = new LocalNotification(_tmpId,_tmpCampaignTypeId,_tmpTitle,_tmpDescription,_tmpURL,_tmpCreatedOn,_tmpIsRead,_tmpCampaignId,_tmpAppId,_tmpTargetId,_tmpSubTypeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getUnreadCount(final boolean isRead) {
    // The argument picks which rows are counted: false counts unread rows and true counts read
    // ones. With stored isRead values 1, 0, 0, passing false gives 2 and passing true gives 1.
    final String _sql = "SELECT COUNT(*) FROM LocalNotification WHERE isRead = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isRead ? 1 : 0;
    // The boolean is bound as 1 or 0 to match how writes store isRead.
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // COUNT(*) always returns one non-NULL row, which is 0 on an empty table, so both null
      // branches only guard against an unexpected cursor.
      if(_cursor.moveToFirst()) {
        final Integer _tmp_1;
        if (_cursor.isNull(0)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(0);
        }
        _result = _tmp_1;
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
  public LocalNotification getSameCampaignIdNotification(final Long campaignId) {
    // campaignId is not unique in this query, so several rows can match.
    final String _sql = "SELECT * FROM LocalNotification WHERE campaignId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null campaignId binds NULL, and campaignId = NULL is never true, so rows without a
    // campaign are not found here and the method returns null.
    if (campaignId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, campaignId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCampaignTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignTypeId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfURL = CursorUtil.getColumnIndexOrThrow(_cursor, "URL");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignId");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfSubTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "subTypeId");
      final LocalNotification _result;
      // Only the first matching row is mapped; with several rows sharing a campaignId and no ORDER
      // BY, SQLite decides which one that is.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCampaignTypeId;
        _tmpCampaignTypeId = _cursor.getString(_cursorIndexOfCampaignTypeId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpURL;
        _tmpURL = _cursor.getString(_cursorIndexOfURL);
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        final Long _tmpCampaignId;
        if (_cursor.isNull(_cursorIndexOfCampaignId)) {
          _tmpCampaignId = null;
        } else {
          _tmpCampaignId = _cursor.getLong(_cursorIndexOfCampaignId);
        }
        final String _tmpAppId;
        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        final String _tmpSubTypeId;
        _tmpSubTypeId = _cursor.getString(_cursorIndexOfSubTypeId);
        _result = new LocalNotification(_tmpId,_tmpCampaignTypeId,_tmpTitle,_tmpDescription,_tmpURL,_tmpCreatedOn,_tmpIsRead,_tmpCampaignId,_tmpAppId,_tmpTargetId,_tmpSubTypeId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closed and released in finally, so the pooled query returns to the pool even if mapping a
      // column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
