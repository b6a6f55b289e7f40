/*
 * Implements LocalTravelProfileDao on a Room database for the TravelProfile table, using
 * statements built once in the constructor and pooled queries built per call. Writes bind a
 * LocalTravelProfile's ten fields to a statement and run it inside an explicit transaction that is
 * begun, marked successful and ended in finally, so an exception rolls it back. Reads bind their
 * one argument, run the query through DBUtil.query, turn each cursor row back into a
 * LocalTravelProfile, and then close the cursor and release the query. Nullable Boolean fields are
 * stored as 1, 0 or NULL and read back the same way, so null stays distinct from false. Every
 * method runs synchronously on the caller's thread.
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
public final class LocalTravelProfileDao_Impl implements LocalTravelProfileDao {
  /**
   * Shared by every method: the adapters and the shared statement are bound to it, and each method
   * opens its own transaction or query on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by insertProfile; it binds the ten columns in the order the INSERT text
   * lists them.
   */
  private final EntityInsertionAdapter<LocalTravelProfile> __insertionAdapterOfLocalTravelProfile;

  /**
   * Built once and reused by updateProfile; it binds the ten SET values plus the id used in the
   * WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<LocalTravelProfile> __updateAdapterOfLocalTravelProfile;

  /**
   * Built once; acquire and release in deleteProfileByGUID reuse one compiled DELETE statement
   * across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteProfileByGUID;

  /**
   * Only wires the statements to the database; no SQL runs until a DAO method is called.
   */
  public LocalTravelProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalTravelProfile = new EntityInsertionAdapter<LocalTravelProfile>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a bound id of 0 as NULL and passes any other id unchanged. OR
        // REPLACE makes a row that clashes on a unique constraint get deleted and replaced instead
        // of failing the insert.
        return "INSERT OR REPLACE INTO `TravelProfile` (`id`,`UUID`,`NRIC`,`isPurchaser`,`name`,`isBBM`,`bbmDeclarationIsAccepted`,`bbmDeclarationAcceptedOn`,`bbmDeclarationSMSCallIsChecked`,`bbmDeclarationVersion`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalTravelProfile value) {
        // Placeholders are 1-based and follow the column list above, so reordering either the
        // columns or these binds stores values in the wrong columns.
        stmt.bindLong(1, value.getId());
        if (value.getUUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUUID());
        }
        if (value.getNRIC() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNRIC());
        }
        // A nullable Boolean becomes an Integer first: null binds SQL NULL, true binds 1 and false
        // binds 0. Three states are kept, which the readers rely on when they map NULL back to
        // null.
        final Integer _tmp;
        if (value.isPurchaser() == null) {
          _tmp = null;
        } else {
          _tmp = value.isPurchaser() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        final Integer _tmp_1;
        if (value.isBBM() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isBBM() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getBbmDeclarationIsAccepted() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getBbmDeclarationIsAccepted() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        // Strings are bound as they are, and a null String becomes SQL NULL instead of an empty
        // string.
        if (value.getBbmDeclarationAcceptedOn() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBbmDeclarationAcceptedOn());
        }
        final Integer _tmp_3;
        if (value.getBbmDeclarationSMSCallIsChecked() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getBbmDeclarationSMSCallIsChecked() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_3);
        }
        if (value.getBbmDeclarationVersion() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBbmDeclarationVersion());
        }
      }
    };
    this.__updateAdapterOfLocalTravelProfile = new EntityDeletionOrUpdateAdapter<LocalTravelProfile>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and throw, and the surrounding
        // transaction is then rolled back.
        return "UPDATE OR ABORT `TravelProfile` SET `id` = ?,`UUID` = ?,`NRIC` = ?,`isPurchaser` = ?,`name` = ?,`isBBM` = ?,`bbmDeclarationIsAccepted` = ?,`bbmDeclarationAcceptedOn` = ?,`bbmDeclarationSMSCallIsChecked` = ?,`bbmDeclarationVersion` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalTravelProfile value) {
        // Same bind order as the insert adapter, so placeholders 1 to 10 match the SET list.
        stmt.bindLong(1, value.getId());
        if (value.getUUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUUID());
        }
        if (value.getNRIC() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNRIC());
        }
        final Integer _tmp;
        if (value.isPurchaser() == null) {
          _tmp = null;
        } else {
          _tmp = value.isPurchaser() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        final Integer _tmp_1;
        if (value.isBBM() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isBBM() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getBbmDeclarationIsAccepted() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getBbmDeclarationIsAccepted() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        if (value.getBbmDeclarationAcceptedOn() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBbmDeclarationAcceptedOn());
        }
        final Integer _tmp_3;
        if (value.getBbmDeclarationSMSCallIsChecked() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getBbmDeclarationSMSCallIsChecked() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_3);
        }
        if (value.getBbmDeclarationVersion() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBbmDeclarationVersion());
        }
        // The eleventh placeholder is the WHERE key, bound from the same getId as placeholder 1,
        // so an update can never change a row's id. A profile whose id matches no row updates
        // nothing and raises no error.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfDeleteProfileByGUID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by UUID column, not by id, so every row sharing that UUID is removed.
        final String _query = "DELETE FROM TravelProfile WHERE UUID = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertProfile(final LocalTravelProfile profile) {
    // Room's guard against calling this blocking method while a suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    // Everything from here to endTransaction is atomic: if insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalTravelProfile.insert(profile);
      // Must be the last step inside try, after the write has succeeded; without it endTransaction
      // discards the change.
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is always closed, even when the write throws.
      __db.endTransaction();
    }
  }

  @Override
  public void updateProfile(final LocalTravelProfile profile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows changed, but that count is dropped here, so callers cannot
      // tell whether a matching row existed.
      __updateAdapterOfLocalTravelProfile.handle(profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteProfileByGUID(final String uuid) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; it must be handed back with release or later calls
    // cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProfileByGUID.acquire();
    int _argIndex = 1;
    // A null uuid binds SQL NULL, and UUID = NULL is never true in SQL, so no row is deleted, even
    // rows whose UUID is NULL.
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    // The argument is bound before the transaction starts; only the execution is inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the statement goes back to the pool
      // whether the delete succeeded or threw.
      __preparedStmtOfDeleteProfileByGUID.release(_stmt);
    }
  }

  @Override
  public List<LocalTravelProfile> getLocalProfiles() {
    // ASC order puts rows whose name is NULL first in SQLite; rows with equal names come in no set
    // order.
    final String _sql = "SELECT * FROM TravelProfile ORDER BY name ASC";
    // The second argument is the number of bound parameters, zero here. The query comes from a
    // pool and is returned by release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no copy of the cursor and null means no cancellation signal, so the cursor
    // stays live and must be closed here.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop; a missing column throws at once
      // instead of failing per row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
      final int _cursorIndexOfNRIC = CursorUtil.getColumnIndexOrThrow(_cursor, "NRIC");
      final int _cursorIndexOfIsPurchaser = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchaser");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsBBM = CursorUtil.getColumnIndexOrThrow(_cursor, "isBBM");
      final int _cursorIndexOfBbmDeclarationIsAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "bbmDeclarationIsAccepted");
      final int _cursorIndexOfBbmDeclarationAcceptedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "bbmDeclarationAcceptedOn");
      final int _cursorIndexOfBbmDeclarationSMSCallIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "bbmDeclarationSMSCallIsChecked");
      final int _cursorIndexOfBbmDeclarationVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "bbmDeclarationVersion");
      // Sized from the row count so the list does not grow while filling; an empty table gives an
      // empty list, never null.
      final List<LocalTravelProfile> _result = new ArrayList<LocalTravelProfile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalTravelProfile _item;
        final int _tmpId;
        // id is read as a non-null int; the column is always read as a number here, never checked
        // for NULL.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUUID;
        // getString yields null for a NULL column, so String fields come back null exactly when
        // they were stored as null.
        _tmpUUID = _cursor.getString(_cursorIndexOfUUID);
        final String _tmpNRIC;
        _tmpNRIC = _cursor.getString(_cursorIndexOfNRIC);
        final Boolean _tmpIsPurchaser;
        final Integer _tmp;
        // isNull is checked first because getInt returns 0 for NULL, which would turn a stored
        // null into false.
        if (_cursor.isNull(_cursorIndexOfIsPurchaser)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsPurchaser);
        }
        if (_tmp == null) {
          _tmpIsPurchaser = null;
        } else {
          // Any nonzero value reads as true, so a stored 2 maps to true the same as 1; only 0 maps
          // to false.
          _tmpIsPurchaser = _tmp != 0;
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final Boolean _tmpIsBBM;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsBBM)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsBBM);
        }
        if (_tmp_1 == null) {
          _tmpIsBBM = null;
        } else {
          _tmpIsBBM = _tmp_1 != 0;
        }
        final Boolean _tmpBbmDeclarationIsAccepted;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBbmDeclarationIsAccepted)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfBbmDeclarationIsAccepted);
        }
        if (_tmp_2 == null) {
          _tmpBbmDeclarationIsAccepted = null;
        } else {
          _tmpBbmDeclarationIsAccepted = _tmp_2 != 0;
        }
        final String _tmpBbmDeclarationAcceptedOn;
        _tmpBbmDeclarationAcceptedOn = _cursor.getString(_cursorIndexOfBbmDeclarationAcceptedOn);
        final Boolean _tmpBbmDeclarationSMSCallIsChecked;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfBbmDeclarationSMSCallIsChecked)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfBbmDeclarationSMSCallIsChecked);
        }
        if (_tmp_3 == null) {
          _tmpBbmDeclarationSMSCallIsChecked = null;
        } else {
          _tmpBbmDeclarationSMSCallIsChecked = _tmp_3 != 0;
        }
        final String _tmpBbmDeclarationVersion;
        _tmpBbmDeclarationVersion = _cursor.getString(_cursorIndexOfBbmDeclarationVersion);
        // Constructor arguments follow the column order of the table; swapping two adjacent
        // Boolean or String arguments would still compile but would mix up fields.
        _item = new LocalTravelProfile(_tmpId,_tmpUUID,_tmpNRIC,_tmpIsPurchaser,_tmpName,_tmpIsBBM,_tmpBbmDeclarationIsAccepted,_tmpBbmDeclarationAcceptedOn,_tmpBbmDeclarationSMSCallIsChecked,_tmpBbmDeclarationVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen in finally, so both run even when
      // row mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocalTravelProfile getLocalProfileByUUID(final String uuid) {
    // LIMIT 1 with no ORDER BY: if several rows share the UUID, which one comes back is not set.
    final String _sql = "SELECT * FROM TravelProfile WHERE UUID = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in deleteProfileByGUID, a null uuid binds NULL and matches nothing, so the method returns
    // null.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
      final int _cursorIndexOfNRIC = CursorUtil.getColumnIndexOrThrow(_cursor, "NRIC");
      final int _cursorIndexOfIsPurchaser = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchaser");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsBBM = CursorUtil.getColumnIndexOrThrow(_cursor, "isBBM");
      final int _cursorIndexOfBbmDeclarationIsAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "bbmDeclarationIsAccepted");
      final int _cursorIndexOfBbmDeclarationAcceptedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "bbmDeclarationAcceptedOn");
      final int _cursorIndexOfBbmDeclarationSMSCallIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "bbmDeclarationSMSCallIsChecked");
      final int _cursorIndexOfBbmDeclarationVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "bbmDeclarationVersion");
      final LocalTravelProfile _result;
      // moveToFirst is false on an empty result, which sends control to the null branch; there is
      // at most one row because of LIMIT 1.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUUID;
        _tmpUUID = _cursor.getString(_cursorIndexOfUUID);
        final String _tmpNRIC;
        _tmpNRIC = _cursor.getString(_cursorIndexOfNRIC);
        final Boolean _tmpIsPurchaser;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsPurchaser)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsPurchaser);
        }
        if (_tmp == null) {
          _tmpIsPurchaser = null;
        } else {
          _tmpIsPurchaser = _tmp != 0;
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final Boolean _tmpIsBBM;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsBBM)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsBBM);
        }
        if (_tmp_1 == null) {
          _tmpIsBBM = null;
        } else {
          _tmpIsBBM = _tmp_1 != 0;
        }
        final Boolean _tmpBbmDeclarationIsAccepted;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBbmDeclarationIsAccepted)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfBbmDeclarationIsAccepted);
        }
        if (_tmp_2 == null) {
          _tmpBbmDeclarationIsAccepted = null;
        } else {
          _tmpBbmDeclarationIsAccepted = _tmp_2 != 0;
        }
        final String _tmpBbmDeclarationAcceptedOn;
        _tmpBbmDeclarationAcceptedOn = _cursor.getString(_cursorIndexOfBbmDeclarationAcceptedOn);
        final Boolean _tmpBbmDeclarationSMSCallIsChecked;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfBbmDeclarationSMSCallIsChecked)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfBbmDeclarationSMSCallIsChecked);
        }
        if (_tmp_3 == null) {
          _tmpBbmDeclarationSMSCallIsChecked = null;
        } else {
          _tmpBbmDeclarationSMSCallIsChecked = _tmp_3 != 0;
        }
        final String _tmpBbmDeclarationVersion;
        _tmpBbmDeclarationVersion = _cursor.getString(_cursorIndexOfBbmDeclarationVersion);
        _result = new LocalTravelProfile(_tmpId,_tmpUUID,_tmpNRIC,_tmpIsPurchaser,_tmpName,_tmpIsBBM,_tmpBbmDeclarationIsAccepted,_tmpBbmDeclarationAcceptedOn,_tmpBbmDeclarationSMSCallIsChecked,_tmpBbmDeclarationVersion);
      } else {
        // No match is reported as null, not as an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocalTravelProfile getLocalProfileByNRIC(final String nric) {
    // Same single-row lookup as getLocalProfileByUUID, keyed on the NRIC column; a null nric
    // matches no row and yields null.
    final String _sql = "SELECT * FROM TravelProfile WHERE NRIC = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nric == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nric);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
      final int _cursorIndexOfNRIC = CursorUtil.getColumnIndexOrThrow(_cursor, "NRIC");
      final int _cursorIndexOfIsPurchaser = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchaser");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsBBM = CursorUtil.getColumnIndexOrThrow(_cursor, "isBBM");
      final int _cursorIndexOfBbmDeclarationIsAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "bbmDeclarationIsAccepted");
      final int _cursorIndexOfBbmDeclarationAcceptedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "bbmDeclarationAcceptedOn");
      final int _cursorIndexOfBbmDeclarationSMSCallIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "bbmDeclarationSMSCallIsChecked");
      final int _cursorIndexOfBbmDeclarationVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "bbmDeclarationVersion");
      final LocalTravelProfile _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUUID;
        _tmpUUID = _cursor.getString(_cursorIndexOfUUID);
        final String _tmpNRIC;
        _tmpNRIC = _cursor.getString(_cursorIndexOfNRIC);
        final Boolean _tmpIsPurchaser;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsPurchaser)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsPurchaser);
        }
        if (_tmp == null) {
          _tmpIsPurchaser = null;
        } else {
          _tmpIsPurchaser = _tmp != 0;
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final Boolean _tmpIsBBM;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsBBM)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsBBM);
        }
        if (_tmp_1 == null) {
          _tmpIsBBM = null;
        } else {
          _tmpIsBBM = _tmp_1 != 0;
        }
        final Boolean _tmpBbmDeclarationIsAccepted;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBbmDeclarationIsAccepted)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfBbmDeclarationIsAccepted);
        }
        if (_tmp_2 == null) {
          _tmpBbmDeclarationIsAccepted = null;
        } else {
          _tmpBbmDeclarationIsAccepted = _tmp_2 != 0;
        }
        final String _tmpBbmDeclarationAcceptedOn;
        _tmpBbmDeclarationAcceptedOn = _cursor.getString(_cursorIndexOfBbmDeclarationAcceptedOn);
        final Boolean _tmpBbmDeclarationSMSCallIsChecked;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfBbmDeclarationSMSCallIsChecked)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfBbmDeclarationSMSCallIsChecked);
        }
        if (_tmp_3 == null) {
          _tmpBbmDeclarationSMSCallIsChecked = null;
        } else {
          _tmpBbmDeclarationSMSCallIsChecked = _tmp_3 != 0;
        }
        final String _tmpBbmDeclarationVersion;
        _tmpBbmDeclarationVersion = _cursor.getString(_cursorIndexOfBbmDeclarationVersion);
        _result = new LocalTravelProfile(_tmpId,_tmpUUID,_tmpNRIC,_tmpIsPurchaser,_tmpName,_tmpIsBBM,_tmpBbmDeclarationIsAccepted,_tmpBbmDeclarationAcceptedOn,_tmpBbmDeclarationSMSCallIsChecked,_tmpBbmDeclarationVersion);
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
  public LocalTravelProfile getLocalBBMProfile(final boolean isBbm) {
    // A lookup by flag: the first matching row is returned, again with no set order if several
    // rows carry the flag.
    final String _sql = "SELECT * FROM TravelProfile WHERE isBBM = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The boolean is bound as 1 or 0 to match how the adapters store it. Rows whose isBBM is NULL
    // match neither true nor false, so they can never be returned here.
    final int _tmp = isBbm ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
      final int _cursorIndexOfNRIC = CursorUtil.getColumnIndexOrThrow(_cursor, "NRIC");
      final int _cursorIndexOfIsPurchaser = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchaser");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsBBM = CursorUtil.getColumnIndexOrThrow(_cursor, "isBBM");
      final int _cursorIndexOfBbmDeclarationIsAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "bbmDeclarationIsAccepted");
      final int _cursorIndexOfBbmDeclarationAcceptedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "bbmDeclarationAcceptedOn");
      final int _cursorIndexOfBbmDeclarationSMSCallIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "bbmDeclarationSMSCallIsChecked");
      final int _cursorIndexOfBbmDeclarationVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "bbmDeclarationVersion");
      final LocalTravelProfile _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUUID;
        _tmpUUID = _cursor.getString(_cursorIndexOfUUID);
        final String _tmpNRIC;
        _tmpNRIC = _cursor.getString(_cursorIndexOfNRIC);
        final Boolean _tmpIsPurchaser;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsPurchaser)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsPurchaser);
        }
        if (_tmp_1 == null) {
          _tmpIsPurchaser = null;
        } else {
          _tmpIsPurchaser = _tmp_1 != 0;
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final Boolean _tmpIsBBM;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsBBM)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsBBM);
        }
        if (_tmp_2 == null) {
          _tmpIsBBM = null;
        } else {
          _tmpIsBBM = _tmp_2 != 0;
        }
        final Boolean _tmpBbmDeclarationIsAccepted;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfBbmDeclarationIsAccepted)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfBbmDeclarationIsAccepted);
        }
        if (_tmp_3 == null) {
          _tmpBbmDeclarationIsAccepted = null;
        } else {
          _tmpBbmDeclarationIsAccepted = _tmp_3 != 0;
        }
        final String _tmpBbmDeclarationAcceptedOn;
        _tmpBbmDeclarationAcceptedOn = _cursor.getString(_cursorIndexOfBbmDeclarationAcceptedOn);
        final Boolean _tmpBbmDeclarationSMSCallIsChecked;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfBbmDeclarationSMSCallIsChecked)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfBbmDeclarationSMSCallIsChecked);
        }
        if (_tmp_4 == null) {
          _tmpBbmDeclarationSMSCallIsChecked = null;
        } else {
          _tmpBbmDeclarationSMSCallIsChecked = _tmp_4 != 0;
        }
        final String _tmpBbmDeclarationVersion;
        _tmpBbmDeclarationVersion = _cursor.getString(_cursorIndexOfBbmDeclarationVersion);
        _result = new LocalTravelProfile(_tmpId,_tmpUUID,_tmpNRIC,_tmpIsPurchaser,_tmpName,_tmpIsBBM,_tmpBbmDeclarationIsAccepted,_tmpBbmDeclarationAcceptedOn,_tmpBbmDeclarationSMSCallIsChecked,_tmpBbmDeclarationVersion);
      } else {
        // No row with the requested flag value gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getPurchaserProfileCount(final boolean isPurchaser) {
    // Counts rows by flag value. With stored isPurchaser values 1, 0 and NULL, passing true counts
    // 1 and false counts 1; the NULL row is counted by neither.
    final String _sql = "SELECT COUNT(*) FROM TravelProfile WHERE isPurchaser = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isPurchaser ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields exactly one row, read from column index 0, so this branch is the
      // one taken.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Only reached if the cursor is empty, and then the count reads as 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
