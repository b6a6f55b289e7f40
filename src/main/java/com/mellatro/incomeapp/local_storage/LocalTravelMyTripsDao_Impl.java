/*
 * Stores and loads LocalTravelMyTrips objects as rows of the SQLite table TravelMyTrips through
 * the Room library. The constructor builds three statement adapters over one shared RoomDatabase:
 * an insert-or-replace writer, a delete keyed on id, and an update keyed on id. The insert, delete
 * and update methods each run one adapter inside a transaction of their own. The four read methods
 * each acquire a pooled RoomSQLiteQuery, run it, find the 24 columns by name, turn rows into
 * LocalTravelMyTrips objects, and close the cursor and release the query in a finally block. The
 * column order written in each SQL string has to match the numeric bind positions used by its
 * adapter.
 */
package com.mellatro.incomeapp.local_storage;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * The unchecked-warning suppression covers the whole class. All four fields are final and assigned
 * once in the constructor, so nothing here changes between calls; every method reaches the
 * database only through __db and the three adapters.
 */
@SuppressWarnings("unchecked")
public final class LocalTravelMyTripsDao_Impl implements LocalTravelMyTripsDao {
    /**
     * Shared database handle. It supplies transactions to the three write methods and runs the
     * queries of the four read methods. It is also passed to each adapter, which prepares its
     * statement on it.
     */
    private final RoomDatabase __db;

    /**
     * Writer used only by insertLocalTravelMyTrips. Its SQL inserts all 24 columns and replaces
     * any existing row that clashes on a constraint.
     */
    private final EntityInsertionAdapter<LocalTravelMyTrips> __insertionAdapterOfLocalTravelMyTrips;

    /**
     * Used only by deleteLocalTravelMyTrips. It reads nothing from the object except its id.
     */
    private final EntityDeletionOrUpdateAdapter<LocalTravelMyTrips> __deletionAdapterOfLocalTravelMyTrips;

    /**
     * Used only by updateLocalTravelMyTrips. It binds 25 values: the 24 column values, followed by
     * the id again for the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<LocalTravelMyTrips> __updateAdapterOfLocalTravelMyTrips;

    /**
     * Only creates the three adapter objects and runs no SQL. Each adapter's createQuery supplies
     * its statement text when the adapter is used.
     */
    public LocalTravelMyTripsDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // Binds a LocalTravelMyTrips into the insert statement. Positions 1 to 24 follow the order
        // of the column list in createQuery, so reordering either one without the other writes
        // values into the wrong columns.
        this.__insertionAdapterOfLocalTravelMyTrips = new EntityInsertionAdapter<LocalTravelMyTrips>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL, so if id is the table's integer
                // primary key, SQLite chooses a fresh key; any other id is written as given.
                // Example: an object with id 0 is stored under a new key. An object with id 7
                // replaces an existing row 7, because OR REPLACE removes the conflicting row
                // before inserting the new one.
                return "INSERT OR REPLACE INTO `TravelMyTrips` (`id`,`GUID`,`policyNo`,`policyType`,`isPurchasePending`,`preXCondition`,`plan`,`planName`,`familyCount`,`adultCount`,`childCount`,`destination`,`destinationName`,`periodFrom`,`periodTo`,`promoCode`,`NRIC`,`name`,`nationality`,`createdOn`,`updatedOn`,`isBBM`,`status`,`premiumPayable`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Each reference-typed field is checked before binding, so a null is written as SQL
            // NULL instead of being handed to bindString, bindLong or bindDouble.
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt,
                                @NonNull final LocalTravelMyTrips value) {
                // id is a primitive int and is bound without a check. The nullif in the SQL, not
                // this code, decides that 0 means "choose a key".
                stmt.bindLong(1, value.getId());
                if (value.getGUID() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getGUID());
                }
                if (value.getPolicyNo() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPolicyNo());
                }
                if (value.getPolicyType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPolicyType());
                }
                // The boolean is stored as the integer 1 or 0. The read methods decode any
                // non-zero value as true.
                final int _tmp;
                _tmp = value.isPurchasePending() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                // preXCondition, plan and planName are plain text columns that follow the same
                // null-or-string pattern as the fields above.
                if (value.getPreXCondition() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPreXCondition());
                }
                if (value.getPlan() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPlan());
                }
                if (value.getPlanName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPlanName());
                }
                // familyCount is a boxed Integer. The null check matters because passing a null
                // Integer to bindLong would unbox it and throw NullPointerException; a non-null
                // value is widened to long.
                if (value.getFamilyCount() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getFamilyCount());
                }
                if (value.getAdultCount() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getAdultCount());
                }
                if (value.getChildCount() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getChildCount());
                }
                if (value.getDestination() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getDestination());
                }
                if (value.getDestinationName() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getDestinationName());
                }
                // periodFrom and periodTo are stored as text exactly as the object holds them. No
                // date parsing or format check happens in this class.
                if (value.getPeriodFrom() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getPeriodFrom());
                }
                if (value.getPeriodTo() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getPeriodTo());
                }
                if (value.getPromoCode() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getPromoCode());
                }
                if (value.getNRIC() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getNRIC());
                }
                if (value.getName() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getName());
                }
                if (value.getNationality() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getNationality());
                }
                // createdOn and updatedOn are written as given; nothing in this class sets or
                // refreshes them. Any new timestamp therefore has to be placed on the object by
                // the caller before insert or update.
                if (value.getCreatedOn() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getCreatedOn());
                }
                if (value.getUpdatedOn() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getUpdatedOn());
                }
                // Same 1/0 encoding as isPurchasePending at position 5.
                final int _tmp_1;
                _tmp_1 = value.isBBM() ? 1 : 0;
                stmt.bindLong(22, _tmp_1);
                if (value.getStatus() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getStatus());
                }
                // premiumPayable is bound as a REAL through bindDouble. A null Double is stored as
                // NULL, which stays distinct from 0.0 and reads back as null.
                if (value.getPremiumPayable() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindDouble(24, value.getPremiumPayable());
                }
            }
        };
        // Delete adapter keyed on id alone.
        this.__deletionAdapterOfLocalTravelMyTrips = new EntityDeletionOrUpdateAdapter<LocalTravelMyTrips>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Only the id in the WHERE clause matters. The object's other fields have no
                // effect even if they differ from the stored row. If no row has that id, the
                // statement changes nothing and raises no error.
                return "DELETE FROM `TravelMyTrips` WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt,
                                @NonNull final LocalTravelMyTrips value) {
                // The single placeholder gets the object's id. An id of 0 only matches a row
                // actually stored with key 0.
                stmt.bindLong(1, value.getId());
            }
        };
        // Update adapter that overwrites every column of the row whose id equals the object's id.
        this.__updateAdapterOfLocalTravelMyTrips = new EntityDeletionOrUpdateAdapter<LocalTravelMyTrips>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR ABORT makes a constraint violation stop this statement, undo its own changes
                // and throw. That also skips setTransactionSuccessful in updateLocalTravelMyTrips,
                // so the whole transaction rolls back. When no row has the id, zero rows change
                // and no exception follows.
                return "UPDATE OR ABORT `TravelMyTrips` SET `id` = ?,`GUID` = ?,`policyNo` = ?,`policyType` = ?,`isPurchasePending` = ?,`preXCondition` = ?,`plan` = ?,`planName` = ?,`familyCount` = ?,`adultCount` = ?,`childCount` = ?,`destination` = ?,`destinationName` = ?,`periodFrom` = ?,`periodTo` = ?,`promoCode` = ?,`NRIC` = ?,`name` = ?,`nationality` = ?,`createdOn` = ?,`updatedOn` = ?,`isBBM` = ?,`status` = ?,`premiumPayable` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt,
                                @NonNull final LocalTravelMyTrips value) {
                // Position 1 is the SET target for id. Because position 25 binds the same value,
                // the id column is rewritten with itself and the row keeps its key.
                stmt.bindLong(1, value.getId());
                if (value.getGUID() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getGUID());
                }
                if (value.getPolicyNo() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPolicyNo());
                }
                if (value.getPolicyType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPolicyType());
                }
                // Positions 5 to 24 mirror the insert adapter exactly. A column added to the table
                // must be added to both SQL strings and both bind methods at matching positions.
                final int _tmp;
                _tmp = value.isPurchasePending() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                if (value.getPreXCondition() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPreXCondition());
                }
                if (value.getPlan() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPlan());
                }
                if (value.getPlanName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPlanName());
                }
                if (value.getFamilyCount() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getFamilyCount());
                }
                if (value.getAdultCount() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getAdultCount());
                }
                if (value.getChildCount() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getChildCount());
                }
                if (value.getDestination() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getDestination());
                }
                if (value.getDestinationName() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getDestinationName());
                }
                if (value.getPeriodFrom() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getPeriodFrom());
                }
                if (value.getPeriodTo() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getPeriodTo());
                }
                if (value.getPromoCode() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getPromoCode());
                }
                if (value.getNRIC() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getNRIC());
                }
                if (value.getName() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getName());
                }
                if (value.getNationality() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getNationality());
                }
                if (value.getCreatedOn() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getCreatedOn());
                }
                if (value.getUpdatedOn() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getUpdatedOn());
                }
                final int _tmp_1;
                _tmp_1 = value.isBBM() ? 1 : 0;
                stmt.bindLong(22, _tmp_1);
                if (value.getStatus() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getStatus());
                }
                if (value.getPremiumPayable() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindDouble(24, value.getPremiumPayable());
                }
                // The WHERE placeholder. Example: for a trip with id 12 the statement becomes SET
                // id = 12, … WHERE id = 12, so only rows whose id is 12 are touched.
                stmt.bindLong(25, value.getId());
            }
        };
    }

    /**
     * Returns the row id SQLite reports for the inserted row; for an object with id 0 this is the
     * newly chosen key. Nothing here writes that key back into the passed object, so callers that
     * need it must use the return value.
     */
    @Override
    public long insertLocalTravelMyTrips(final LocalTravelMyTrips child) {
        // Room's guard that rejects this blocking call while a suspending transaction is active on
        // the database.
        __db.assertNotSuspendingTransaction();
        // Every beginTransaction must be paired with endTransaction, which the finally block
        // ensures on both the normal and the exception path.
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfLocalTravelMyTrips.insertAndReturnId(child);
            // Only a call that reaches this line commits. If insertAndReturnId throws,
            // endTransaction rolls the insert back and the exception reaches the caller.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes the row whose id matches the argument, inside a transaction of its own. A missing
     * row is not reported.
     */
    @Override
    public void deleteLocalTravelMyTrips(final LocalTravelMyTrips trips) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows deleted, but the value is discarded, so callers
            // cannot tell whether anything was removed.
            __deletionAdapterOfLocalTravelMyTrips.handle(trips);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Writes every field of the argument over the stored row with the same id. It runs inside a
     * transaction that rolls back if the statement throws.
     */
    @Override
    public void updateLocalTravelMyTrips(final LocalTravelMyTrips trips) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The affected-row count from handle is dropped. An update for an id with no row does
            // nothing and does not fall back to an insert; insertLocalTravelMyTrips is the path
            // that creates rows.
            __updateAdapterOfLocalTravelMyTrips.handle(trips);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }


    /**
     * Reads every row of TravelMyTrips. With no ORDER BY, the list order is whatever SQLite
     * returns. An empty table yields an empty list, and every non-throwing path returns the new
     * list, not null.
     */
    @Override
    @NonNull
    public List<LocalTravelMyTrips> getLocalTravelMyTrips() {
        final String _sql = "SELECT * FROM TravelMyTrips";
        // acquire takes a statement from Room's shared pool, sized for 0 bind arguments. It must
        // be handed back with release, which the finally block does after closing the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The query runs outside any explicit transaction and without a cancellation signal, so it
        // runs to completion on the calling thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved by name once, before the row loop.
            // getColumnIndexOrThrow throws if the result lacks one of these names, so a renamed
            // column fails here instead of reading wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfGUID = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
            final int _cursorIndexOfPolicyNo = CursorUtil.getColumnIndexOrThrow(_cursor, "policyNo");
            final int _cursorIndexOfPolicyType = CursorUtil.getColumnIndexOrThrow(_cursor, "policyType");
            final int _cursorIndexOfIsPurchasePending = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchasePending");
            final int _cursorIndexOfPreXCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "preXCondition");
            final int _cursorIndexOfPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "plan");
            final int _cursorIndexOfPlanName = CursorUtil.getColumnIndexOrThrow(_cursor, "planName");
            final int _cursorIndexOfFamilyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "familyCount");
            final int _cursorIndexOfAdultCount = CursorUtil.getColumnIndexOrThrow(_cursor, "adultCount");
            final int _cursorIndexOfChildCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childCount");
            final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
            final int _cursorIndexOfDestinationName = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationName");
            final int _cursorIndexOfPeriodFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "periodFrom");
            final int _cursorIndexOfPeriodTo = CursorUtil.getColumnIndexOrThrow(_cursor, "periodTo");
            final int _cursorIndexOfPromoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "promoCode");
            final int _cursorIndexOfNRIC = CursorUtil.getColumnIndexOrThrow(_cursor, "NRIC");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
            final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
            final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedOn");
            final int _cursorIndexOfIsBBM = CursorUtil.getColumnIndexOrThrow(_cursor, "isBBM");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfPremiumPayable = CursorUtil.getColumnIndexOrThrow(_cursor, "premiumPayable");
            // The list is presized to the cursor's row count so it does not grow during the loop.
            final List<LocalTravelMyTrips> _result = new ArrayList<LocalTravelMyTrips>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once and the
            // loop ends when it returns false.
            while (_cursor.moveToNext()) {
                final LocalTravelMyTrips _item;
                final int _tmpId;
                // id is read without a null check because the entity takes it as a primitive int.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpGUID;
                if (_cursor.isNull(_cursorIndexOfGUID)) {
                    _tmpGUID = null;
                } else {
                    _tmpGUID = _cursor.getString(_cursorIndexOfGUID);
                }
                final String _tmpPolicyNo;
                if (_cursor.isNull(_cursorIndexOfPolicyNo)) {
                    _tmpPolicyNo = null;
                } else {
                    _tmpPolicyNo = _cursor.getString(_cursorIndexOfPolicyNo);
                }
                final String _tmpPolicyType;
                if (_cursor.isNull(_cursorIndexOfPolicyType)) {
                    _tmpPolicyType = null;
                } else {
                    _tmpPolicyType = _cursor.getString(_cursorIndexOfPolicyType);
                }
                // Booleans are decoded as "non-zero means true": a stored 1 gives true, 0 gives
                // false, and any other non-zero integer also gives true.
                final boolean _tmpIsPurchasePending;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPurchasePending);
                _tmpIsPurchasePending = _tmp != 0;
                final String _tmpPreXCondition;
                if (_cursor.isNull(_cursorIndexOfPreXCondition)) {
                    _tmpPreXCondition = null;
                } else {
                    _tmpPreXCondition = _cursor.getString(_cursorIndexOfPreXCondition);
                }
                final String _tmpPlan;
                if (_cursor.isNull(_cursorIndexOfPlan)) {
                    _tmpPlan = null;
                } else {
                    _tmpPlan = _cursor.getString(_cursorIndexOfPlan);
                }
                final String _tmpPlanName;
                if (_cursor.isNull(_cursorIndexOfPlanName)) {
                    _tmpPlanName = null;
                } else {
                    _tmpPlanName = _cursor.getString(_cursorIndexOfPlanName);
                }
                // isNull is checked before getInt, so a NULL count stays null instead of becoming
                // whatever getInt would yield for NULL.
                final Integer _tmpFamilyCount;
                if (_cursor.isNull(_cursorIndexOfFamilyCount)) {
                    _tmpFamilyCount = null;
                } else {
                    _tmpFamilyCount = _cursor.getInt(_cursorIndexOfFamilyCount);
                }
                final Integer _tmpAdultCount;
                if (_cursor.isNull(_cursorIndexOfAdultCount)) {
                    _tmpAdultCount = null;
                } else {
                    _tmpAdultCount = _cursor.getInt(_cursorIndexOfAdultCount);
                }
                final Integer _tmpChildCount;
                if (_cursor.isNull(_cursorIndexOfChildCount)) {
                    _tmpChildCount = null;
                } else {
                    _tmpChildCount = _cursor.getInt(_cursorIndexOfChildCount);
                }
                final String _tmpDestination;
                if (_cursor.isNull(_cursorIndexOfDestination)) {
                    _tmpDestination = null;
                } else {
                    _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
                }
                final String _tmpDestinationName;
                if (_cursor.isNull(_cursorIndexOfDestinationName)) {
                    _tmpDestinationName = null;
                } else {
                    _tmpDestinationName = _cursor.getString(_cursorIndexOfDestinationName);
                }
                // periodFrom and periodTo come back as the same text that was written, with no
                // conversion.
                final String _tmpPeriodFrom;
                if (_cursor.isNull(_cursorIndexOfPeriodFrom)) {
                    _tmpPeriodFrom = null;
                } else {
                    _tmpPeriodFrom = _cursor.getString(_cursorIndexOfPeriodFrom);
                }
                final String _tmpPeriodTo;
                if (_cursor.isNull(_cursorIndexOfPeriodTo)) {
                    _tmpPeriodTo = null;
                } else {
                    _tmpPeriodTo = _cursor.getString(_cursorIndexOfPeriodTo);
                }
                final String _tmpPromoCode;
                if (_cursor.isNull(_cursorIndexOfPromoCode)) {
                    _tmpPromoCode = null;
                } else {
                    _tmpPromoCode = _cursor.getString(_cursorIndexOfPromoCode);
                }
                final String _tmpNRIC;
                if (_cursor.isNull(_cursorIndexOfNRIC)) {
                    _tmpNRIC = null;
                } else {
                    _tmpNRIC = _cursor.getString(_cursorIndexOfNRIC);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpNationality;
                if (_cursor.isNull(_cursorIndexOfNationality)) {
                    _tmpNationality = null;
                } else {
                    _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
                }
                final String _tmpCreatedOn;
                if (_cursor.isNull(_cursorIndexOfCreatedOn)) {
                    _tmpCreatedOn = null;
                } else {
                    _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
                }
                final String _tmpUpdatedOn;
                if (_cursor.isNull(_cursorIndexOfUpdatedOn)) {
                    _tmpUpdatedOn = null;
                } else {
                    _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
                }
                // Same non-zero test as isPurchasePending, applied to isBBM.
                final boolean _tmpIsBBM;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsBBM);
                _tmpIsBBM = _tmp_1 != 0;
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                // premiumPayable comes back as a boxed Double, with NULL kept as null rather than
                // 0.0.
                final Double _tmpPremiumPayable;
                if (_cursor.isNull(_cursorIndexOfPremiumPayable)) {
                    _tmpPremiumPayable = null;
                } else {
                    _tmpPremiumPayable = _cursor.getDouble(_cursorIndexOfPremiumPayable);
                }
                // Arguments are passed by position to the 24-parameter constructor. Most are
                // Strings, so swapping two would still compile but put values into the wrong
                // fields; this order must follow the constructor's parameter order.
                _item = new LocalTravelMyTrips(_tmpId, _tmpGUID, _tmpPolicyNo, _tmpPolicyType, _tmpIsPurchasePending, _tmpPreXCondition, _tmpPlan, _tmpPlanName, _tmpFamilyCount, _tmpAdultCount, _tmpChildCount, _tmpDestination, _tmpDestinationName, _tmpPeriodFrom, _tmpPeriodTo, _tmpPromoCode, _tmpNRIC, _tmpName, _tmpNationality, _tmpCreatedOn, _tmpUpdatedOn, _tmpIsBBM, _tmpStatus, _tmpPremiumPayable);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor first, then returns the pooled statement. Both run even if mapping
            // a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up one trip by id. SQLite matches column names without regard to case, so WHERE ID
     * finds the id column. Returns null when no row has that id.
     */
    @Override
    @Nullable
    public LocalTravelMyTrips getLocalTravelMyTripsByID(int ID) {
        final String _sql = "SELECT * FROM TravelMyTrips WHERE ID = ?";
        // Pooled statement with one bind slot, released in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int argument is widened to long. The placeholder index is 1 because SQL bind
        // positions start at 1.
        _statement.bindLong(_argIndex, ID);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Same name-based index lookup as getLocalTravelMyTrips. The row decoding below
            // repeats that method's loop body, so a change to one column's handling has to be made
            // in all four read methods.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfGUID = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
            final int _cursorIndexOfPolicyNo = CursorUtil.getColumnIndexOrThrow(_cursor, "policyNo");
            final int _cursorIndexOfPolicyType = CursorUtil.getColumnIndexOrThrow(_cursor, "policyType");
            final int _cursorIndexOfIsPurchasePending = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchasePending");
            final int _cursorIndexOfPreXCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "preXCondition");
            final int _cursorIndexOfPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "plan");
            final int _cursorIndexOfPlanName = CursorUtil.getColumnIndexOrThrow(_cursor, "planName");
            final int _cursorIndexOfFamilyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "familyCount");
            final int _cursorIndexOfAdultCount = CursorUtil.getColumnIndexOrThrow(_cursor, "adultCount");
            final int _cursorIndexOfChildCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childCount");
            final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
            final int _cursorIndexOfDestinationName = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationName");
            final int _cursorIndexOfPeriodFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "periodFrom");
            final int _cursorIndexOfPeriodTo = CursorUtil.getColumnIndexOrThrow(_cursor, "periodTo");
            final int _cursorIndexOfPromoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "promoCode");
            final int _cursorIndexOfNRIC = CursorUtil.getColumnIndexOrThrow(_cursor, "NRIC");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
            final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
            final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedOn");
            final int _cursorIndexOfIsBBM = CursorUtil.getColumnIndexOrThrow(_cursor, "isBBM");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfPremiumPayable = CursorUtil.getColumnIndexOrThrow(_cursor, "premiumPayable");
            final LocalTravelMyTrips _result;
            // moveToFirst returns false on an empty result, which selects the null branch. Rows
            // after the first are ignored.
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpGUID;
                if (_cursor.isNull(_cursorIndexOfGUID)) {
                    _tmpGUID = null;
                } else {
                    _tmpGUID = _cursor.getString(_cursorIndexOfGUID);
                }
                final String _tmpPolicyNo;
                if (_cursor.isNull(_cursorIndexOfPolicyNo)) {
                    _tmpPolicyNo = null;
                } else {
                    _tmpPolicyNo = _cursor.getString(_cursorIndexOfPolicyNo);
                }
                final String _tmpPolicyType;
                if (_cursor.isNull(_cursorIndexOfPolicyType)) {
                    _tmpPolicyType = null;
                } else {
                    _tmpPolicyType = _cursor.getString(_cursorIndexOfPolicyType);
                }
                // Non-zero integer means true, as in the list read.
                final boolean _tmpIsPurchasePending;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPurchasePending);
                _tmpIsPurchasePending = _tmp != 0;
                final String _tmpPreXCondition;
                if (_cursor.isNull(_cursorIndexOfPreXCondition)) {
                    _tmpPreXCondition = null;
                } else {
                    _tmpPreXCondition = _cursor.getString(_cursorIndexOfPreXCondition);
                }
                final String _tmpPlan;
                if (_cursor.isNull(_cursorIndexOfPlan)) {
                    _tmpPlan = null;
                } else {
                    _tmpPlan = _cursor.getString(_cursorIndexOfPlan);
                }
                final String _tmpPlanName;
                if (_cursor.isNull(_cursorIndexOfPlanName)) {
                    _tmpPlanName = null;
                } else {
                    _tmpPlanName = _cursor.getString(_cursorIndexOfPlanName);
                }
                // Boxed counts keep NULL as null; only a stored number becomes an Integer.
                final Integer _tmpFamilyCount;
                if (_cursor.isNull(_cursorIndexOfFamilyCount)) {
                    _tmpFamilyCount = null;
                } else {
                    _tmpFamilyCount = _cursor.getInt(_cursorIndexOfFamilyCount);
                }
                final Integer _tmpAdultCount;
                if (_cursor.isNull(_cursorIndexOfAdultCount)) {
                    _tmpAdultCount = null;
                } else {
                    _tmpAdultCount = _cursor.getInt(_cursorIndexOfAdultCount);
                }
                final Integer _tmpChildCount;
                if (_cursor.isNull(_cursorIndexOfChildCount)) {
                    _tmpChildCount = null;
                } else {
                    _tmpChildCount = _cursor.getInt(_cursorIndexOfChildCount);
                }
                final String _tmpDestination;
                if (_cursor.isNull(_cursorIndexOfDestination)) {
                    _tmpDestination = null;
                } else {
                    _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
                }
                final String _tmpDestinationName;
                if (_cursor.isNull(_cursorIndexOfDestinationName)) {
                    _tmpDestinationName = null;
                } else {
                    _tmpDestinationName = _cursor.getString(_cursorIndexOfDestinationName);
                }
                final String _tmpPeriodFrom;
                if (_cursor.isNull(_cursorIndexOfPeriodFrom)) {
                    _tmpPeriodFrom = null;
                } else {
                    _tmpPeriodFrom = _cursor.getString(_cursorIndexOfPeriodFrom);
                }
                final String _tmpPeriodTo;
                if (_cursor.isNull(_cursorIndexOfPeriodTo)) {
                    _tmpPeriodTo = null;
                } else {
                    _tmpPeriodTo = _cursor.getString(_cursorIndexOfPeriodTo);
                }
                final String _tmpPromoCode;
                if (_cursor.isNull(_cursorIndexOfPromoCode)) {
                    _tmpPromoCode = null;
                } else {
                    _tmpPromoCode = _cursor.getString(_cursorIndexOfPromoCode);
                }
                final String _tmpNRIC;
                if (_cursor.isNull(_cursorIndexOfNRIC)) {
                    _tmpNRIC = null;
                } else {
                    _tmpNRIC = _cursor.getString(_cursorIndexOfNRIC);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpNationality;
                if (_cursor.isNull(_cursorIndexOfNationality)) {
                    _tmpNationality = null;
                } else {
                    _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
                }
                final String _tmpCreatedOn;
                if (_cursor.isNull(_cursorIndexOfCreatedOn)) {
                    _tmpCreatedOn = null;
                } else {
                    _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
                }
                final String _tmpUpdatedOn;
                if (_cursor.isNull(_cursorIndexOfUpdatedOn)) {
                    _tmpUpdatedOn = null;
                } else {
                    _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
                }
                final boolean _tmpIsBBM;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsBBM);
                _tmpIsBBM = _tmp_1 != 0;
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                final Double _tmpPremiumPayable;
                if (_cursor.isNull(_cursorIndexOfPremiumPayable)) {
                    _tmpPremiumPayable = null;
                } else {
                    _tmpPremiumPayable = _cursor.getDouble(_cursorIndexOfPremiumPayable);
                }
                // Built only when a row was found.
                _result = new LocalTravelMyTrips(_tmpId, _tmpGUID, _tmpPolicyNo, _tmpPolicyType, _tmpIsPurchasePending, _tmpPreXCondition, _tmpPlan, _tmpPlanName, _tmpFamilyCount, _tmpAdultCount, _tmpChildCount, _tmpDestination, _tmpDestinationName, _tmpPeriodFrom, _tmpPeriodTo, _tmpPromoCode, _tmpNRIC, _tmpName, _tmpNationality, _tmpCreatedOn, _tmpUpdatedOn, _tmpIsBBM, _tmpStatus, _tmpPremiumPayable);
            } else {
                // No matching row, so the @Nullable result is null and callers must check for it.
                _result = null;
            }
            return _result;
        } finally {
            // Cleanup runs on every path, including when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up a trip by GUID and returns the first matching row, or null when none matches.
     */
    @Override
    @Nullable
    public LocalTravelMyTrips getLocalTravelMyTripsByGUID(String GUID) {
        final String _sql = "SELECT * FROM TravelMyTrips WHERE GUID = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument is bound as SQL NULL. Because GUID = NULL is never true in SQL, a null
        // GUID finds no row and the method returns null even if rows with a NULL GUID exist.
        if (GUID == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, GUID);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are resolved exactly as in the other read methods.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfGUID = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
            final int _cursorIndexOfPolicyNo = CursorUtil.getColumnIndexOrThrow(_cursor, "policyNo");
            final int _cursorIndexOfPolicyType = CursorUtil.getColumnIndexOrThrow(_cursor, "policyType");
            final int _cursorIndexOfIsPurchasePending = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchasePending");
            final int _cursorIndexOfPreXCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "preXCondition");
            final int _cursorIndexOfPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "plan");
            final int _cursorIndexOfPlanName = CursorUtil.getColumnIndexOrThrow(_cursor, "planName");
            final int _cursorIndexOfFamilyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "familyCount");
            final int _cursorIndexOfAdultCount = CursorUtil.getColumnIndexOrThrow(_cursor, "adultCount");
            final int _cursorIndexOfChildCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childCount");
            final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
            final int _cursorIndexOfDestinationName = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationName");
            final int _cursorIndexOfPeriodFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "periodFrom");
            final int _cursorIndexOfPeriodTo = CursorUtil.getColumnIndexOrThrow(_cursor, "periodTo");
            final int _cursorIndexOfPromoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "promoCode");
            final int _cursorIndexOfNRIC = CursorUtil.getColumnIndexOrThrow(_cursor, "NRIC");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
            final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
            final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedOn");
            final int _cursorIndexOfIsBBM = CursorUtil.getColumnIndexOrThrow(_cursor, "isBBM");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfPremiumPayable = CursorUtil.getColumnIndexOrThrow(_cursor, "premiumPayable");
            final LocalTravelMyTrips _result;
            // If several rows share a GUID, only the first one SQLite returns is mapped. With no
            // ORDER BY, this query does not fix which row that is.
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpGUID;
                if (_cursor.isNull(_cursorIndexOfGUID)) {
                    _tmpGUID = null;
                } else {
                    _tmpGUID = _cursor.getString(_cursorIndexOfGUID);
                }
                final String _tmpPolicyNo;
                if (_cursor.isNull(_cursorIndexOfPolicyNo)) {
                    _tmpPolicyNo = null;
                } else {
                    _tmpPolicyNo = _cursor.getString(_cursorIndexOfPolicyNo);
                }
                final String _tmpPolicyType;
                if (_cursor.isNull(_cursorIndexOfPolicyType)) {
                    _tmpPolicyType = null;
                } else {
                    _tmpPolicyType = _cursor.getString(_cursorIndexOfPolicyType);
                }
                // isPurchasePending decoded as stored value != 0.
                final boolean _tmpIsPurchasePending;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPurchasePending);
                _tmpIsPurchasePending = _tmp != 0;
                final String _tmpPreXCondition;
                if (_cursor.isNull(_cursorIndexOfPreXCondition)) {
                    _tmpPreXCondition = null;
                } else {
                    _tmpPreXCondition = _cursor.getString(_cursorIndexOfPreXCondition);
                }
                final String _tmpPlan;
                if (_cursor.isNull(_cursorIndexOfPlan)) {
                    _tmpPlan = null;
                } else {
                    _tmpPlan = _cursor.getString(_cursorIndexOfPlan);
                }
                final String _tmpPlanName;
                if (_cursor.isNull(_cursorIndexOfPlanName)) {
                    _tmpPlanName = null;
                } else {
                    _tmpPlanName = _cursor.getString(_cursorIndexOfPlanName);
                }
                // familyCount, adultCount and childCount each keep NULL as null.
                final Integer _tmpFamilyCount;
                if (_cursor.isNull(_cursorIndexOfFamilyCount)) {
                    _tmpFamilyCount = null;
                } else {
                    _tmpFamilyCount = _cursor.getInt(_cursorIndexOfFamilyCount);
                }
                final Integer _tmpAdultCount;
                if (_cursor.isNull(_cursorIndexOfAdultCount)) {
                    _tmpAdultCount = null;
                } else {
                    _tmpAdultCount = _cursor.getInt(_cursorIndexOfAdultCount);
                }
                final Integer _tmpChildCount;
                if (_cursor.isNull(_cursorIndexOfChildCount)) {
                    _tmpChildCount = null;
                } else {
                    _tmpChildCount = _cursor.getInt(_cursorIndexOfChildCount);
                }
                final String _tmpDestination;
                if (_cursor.isNull(_cursorIndexOfDestination)) {
                    _tmpDestination = null;
                } else {
                    _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
                }
                final String _tmpDestinationName;
                if (_cursor.isNull(_cursorIndexOfDestinationName)) {
                    _tmpDestinationName = null;
                } else {
                    _tmpDestinationName = _cursor.getString(_cursorIndexOfDestinationName);
                }
                final String _tmpPeriodFrom;
                if (_cursor.isNull(_cursorIndexOfPeriodFrom)) {
                    _tmpPeriodFrom = null;
                } else {
                    _tmpPeriodFrom = _cursor.getString(_cursorIndexOfPeriodFrom);
                }
                final String _tmpPeriodTo;
                if (_cursor.isNull(_cursorIndexOfPeriodTo)) {
                    _tmpPeriodTo = null;
                } else {
                    _tmpPeriodTo = _cursor.getString(_cursorIndexOfPeriodTo);
                }
                final String _tmpPromoCode;
                if (_cursor.isNull(_cursorIndexOfPromoCode)) {
                    _tmpPromoCode = null;
                } else {
                    _tmpPromoCode = _cursor.getString(_cursorIndexOfPromoCode);
                }
                final String _tmpNRIC;
                if (_cursor.isNull(_cursorIndexOfNRIC)) {
                    _tmpNRIC = null;
                } else {
                    _tmpNRIC = _cursor.getString(_cursorIndexOfNRIC);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpNationality;
                if (_cursor.isNull(_cursorIndexOfNationality)) {
                    _tmpNationality = null;
                } else {
                    _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
                }
                final String _tmpCreatedOn;
                if (_cursor.isNull(_cursorIndexOfCreatedOn)) {
                    _tmpCreatedOn = null;
                } else {
                    _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
                }
                final String _tmpUpdatedOn;
                if (_cursor.isNull(_cursorIndexOfUpdatedOn)) {
                    _tmpUpdatedOn = null;
                } else {
                    _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
                }
                final boolean _tmpIsBBM;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsBBM);
                _tmpIsBBM = _tmp_1 != 0;
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                // premiumPayable decoded as a nullable Double.
                final Double _tmpPremiumPayable;
                if (_cursor.isNull(_cursorIndexOfPremiumPayable)) {
                    _tmpPremiumPayable = null;
                } else {
                    _tmpPremiumPayable = _cursor.getDouble(_cursorIndexOfPremiumPayable);
                }
                // Mapping identical to the by-id lookup.
                _result = new LocalTravelMyTrips(_tmpId, _tmpGUID, _tmpPolicyNo, _tmpPolicyType, _tmpIsPurchasePending, _tmpPreXCondition, _tmpPlan, _tmpPlanName, _tmpFamilyCount, _tmpAdultCount, _tmpChildCount, _tmpDestination, _tmpDestinationName, _tmpPeriodFrom, _tmpPeriodTo, _tmpPromoCode, _tmpNRIC, _tmpName, _tmpNationality, _tmpCreatedOn, _tmpUpdatedOn, _tmpIsBBM, _tmpStatus, _tmpPremiumPayable);
            } else {
                // Null when no row has this GUID, and also whenever the argument itself was null.
                _result = null;
            }
            return _result;
        } finally {
            // Releases the cursor and the pooled statement even on failure.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up a trip by policyNo and returns the first matching row, or null.
     */
    @Override
    @Nullable
    public LocalTravelMyTrips getLocalTravelMyTripsByPolicyNo(String policyNo) {
        final String _sql = "SELECT * FROM TravelMyTrips WHERE policyNo = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // As with the GUID lookup, a null policyNo compares with = NULL and so matches no row,
        // giving a null result.
        if (policyNo == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, policyNo);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Index lookup repeated by name; it throws if the table lacks any of the 24 columns.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfGUID = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
            final int _cursorIndexOfPolicyNo = CursorUtil.getColumnIndexOrThrow(_cursor, "policyNo");
            final int _cursorIndexOfPolicyType = CursorUtil.getColumnIndexOrThrow(_cursor, "policyType");
            final int _cursorIndexOfIsPurchasePending = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchasePending");
            final int _cursorIndexOfPreXCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "preXCondition");
            final int _cursorIndexOfPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "plan");
            final int _cursorIndexOfPlanName = CursorUtil.getColumnIndexOrThrow(_cursor, "planName");
            final int _cursorIndexOfFamilyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "familyCount");
            final int _cursorIndexOfAdultCount = CursorUtil.getColumnIndexOrThrow(_cursor, "adultCount");
            final int _cursorIndexOfChildCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childCount");
            final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
            final int _cursorIndexOfDestinationName = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationName");
            final int _cursorIndexOfPeriodFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "periodFrom");
            final int _cursorIndexOfPeriodTo = CursorUtil.getColumnIndexOrThrow(_cursor, "periodTo");
            final int _cursorIndexOfPromoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "promoCode");
            final int _cursorIndexOfNRIC = CursorUtil.getColumnIndexOrThrow(_cursor, "NRIC");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
            final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
            final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedOn");
            final int _cursorIndexOfIsBBM = CursorUtil.getColumnIndexOrThrow(_cursor, "isBBM");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfPremiumPayable = CursorUtil.getColumnIndexOrThrow(_cursor, "premiumPayable");
            final LocalTravelMyTrips _result;
            // Only the first row is used. Duplicate policy numbers are not detected or reported
            // here.
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpGUID;
                if (_cursor.isNull(_cursorIndexOfGUID)) {
                    _tmpGUID = null;
                } else {
                    _tmpGUID = _cursor.getString(_cursorIndexOfGUID);
                }
                final String _tmpPolicyNo;
                if (_cursor.isNull(_cursorIndexOfPolicyNo)) {
                    _tmpPolicyNo = null;
                } else {
                    _tmpPolicyNo = _cursor.getString(_cursorIndexOfPolicyNo);
                }
                final String _tmpPolicyType;
                if (_cursor.isNull(_cursorIndexOfPolicyType)) {
                    _tmpPolicyType = null;
                } else {
                    _tmpPolicyType = _cursor.getString(_cursorIndexOfPolicyType);
                }
                // Any non-zero stored integer decodes to true.
                final boolean _tmpIsPurchasePending;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPurchasePending);
                _tmpIsPurchasePending = _tmp != 0;
                final String _tmpPreXCondition;
                if (_cursor.isNull(_cursorIndexOfPreXCondition)) {
                    _tmpPreXCondition = null;
                } else {
                    _tmpPreXCondition = _cursor.getString(_cursorIndexOfPreXCondition);
                }
                final String _tmpPlan;
                if (_cursor.isNull(_cursorIndexOfPlan)) {
                    _tmpPlan = null;
                } else {
                    _tmpPlan = _cursor.getString(_cursorIndexOfPlan);
                }
                final String _tmpPlanName;
                if (_cursor.isNull(_cursorIndexOfPlanName)) {
                    _tmpPlanName = null;
                } else {
                    _tmpPlanName = _cursor.getString(_cursorIndexOfPlanName);
                }
                // Counts keep NULL as null rather than a number.
                final Integer _tmpFamilyCount;
                if (_cursor.isNull(_cursorIndexOfFamilyCount)) {
                    _tmpFamilyCount = null;
                } else {
                    _tmpFamilyCount = _cursor.getInt(_cursorIndexOfFamilyCount);
                }
                final Integer _tmpAdultCount;
                if (_cursor.isNull(_cursorIndexOfAdultCount)) {
                    _tmpAdultCount = null;
                } else {
                    _tmpAdultCount = _cursor.getInt(_cursorIndexOfAdultCount);
                }
                final Integer _tmpChildCount;
                if (_cursor.isNull(_cursorIndexOfChildCount)) {
                    _tmpChildCount = null;
                } else {
                    _tmpChildCount = _cursor.getInt(_cursorIndexOfChildCount);
                }
                final String _tmpDestination;
                if (_cursor.isNull(_cursorIndexOfDestination)) {
                    _tmpDestination = null;
                } else {
                    _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
                }
                final String _tmpDestinationName;
                if (_cursor.isNull(_cursorIndexOfDestinationName)) {
                    _tmpDestinationName = null;
                } else {
                    _tmpDestinationName = _cursor.getString(_cursorIndexOfDestinationName);
                }
                final String _tmpPeriodFrom;
                if (_cursor.isNull(_cursorIndexOfPeriodFrom)) {
                    _tmpPeriodFrom = null;
                } else {
                    _tmpPeriodFrom = _cursor.getString(_cursorIndexOfPeriodFrom);
                }
                final String _tmpPeriodTo;
                if (_cursor.isNull(_cursorIndexOfPeriodTo)) {
                    _tmpPeriodTo = null;
                } else {
                    _tmpPeriodTo = _cursor.getString(_cursorIndexOfPeriodTo);
                }
                final String _tmpPromoCode;
                if (_cursor.isNull(_cursorIndexOfPromoCode)) {
                    _tmpPromoCode = null;
                } else {
                    _tmpPromoCode = _cursor.getString(_cursorIndexOfPromoCode);
                }
                final String _tmpNRIC;
                if (_cursor.isNull(_cursorIndexOfNRIC)) {
                    _tmpNRIC = null;
                } else {
                    _tmpNRIC = _cursor.getString(_cursorIndexOfNRIC);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpNationality;
                if (_cursor.isNull(_cursorIndexOfNationality)) {
                    _tmpNationality = null;
                } else {
                    _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
                }
                final String _tmpCreatedOn;
                if (_cursor.isNull(_cursorIndexOfCreatedOn)) {
                    _tmpCreatedOn = null;
                } else {
                    _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
                }
                final String _tmpUpdatedOn;
                if (_cursor.isNull(_cursorIndexOfUpdatedOn)) {
                    _tmpUpdatedOn = null;
                } else {
                    _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
                }
                final boolean _tmpIsBBM;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsBBM);
                _tmpIsBBM = _tmp_1 != 0;
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                // premiumPayable decoded as a nullable Double.
                final Double _tmpPremiumPayable;
                if (_cursor.isNull(_cursorIndexOfPremiumPayable)) {
                    _tmpPremiumPayable = null;
                } else {
                    _tmpPremiumPayable = _cursor.getDouble(_cursorIndexOfPremiumPayable);
                }
                // Constructor arguments follow the same positional order as the other three read
                // methods.
                _result = new LocalTravelMyTrips(_tmpId, _tmpGUID, _tmpPolicyNo, _tmpPolicyType, _tmpIsPurchasePending, _tmpPreXCondition, _tmpPlan, _tmpPlanName, _tmpFamilyCount, _tmpAdultCount, _tmpChildCount, _tmpDestination, _tmpDestinationName, _tmpPeriodFrom, _tmpPeriodTo, _tmpPromoCode, _tmpNRIC, _tmpName, _tmpNationality, _tmpCreatedOn, _tmpUpdatedOn, _tmpIsBBM, _tmpStatus, _tmpPremiumPayable);
            } else {
                // No row with this policyNo, so the result is null.
                _result = null;
            }
            return _result;
        } finally {
            // Cursor closed first, then the pooled statement released, on every path.
            _cursor.close();
            _statement.release();
        }
    }
}
