/*
 * Implements TimerDao over a RoomDatabase with SQL against the timers table. The constructor
 * builds an insertion adapter, a delete-by-id adapter and three reusable prepared statements, and
 * the DAO methods bind values into them. Each write runs in its own transaction that is marked
 * successful only after the statement has run, so an exception rolls it back. Shared statements
 * are released in finally so they can be reused. Reads map each cursor row to a TimerEntry and
 * convert the date and timer list columns through Converters.
 */
package com.meldetix.timerwodapp.roomDb;

import static androidx.room.util.CursorUtil.getColumnIndexOrThrow;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class TimerDaoImpl implements TimerDao
{
    /**
     * The adapters and statements below are all created against this same database, so they share
     * its transactions.
     */
    private final RoomDatabase __db;
    /**
     * Uses INSERT OR ABORT, so an insert that violates a constraint such as a duplicate id fails
     * instead of replacing the existing row.
     */
    private final EntityInsertionAdapter<TimerEntry> __insertionAdapterOfTimer;
    private final EntityDeletionOrUpdateAdapter<TimerEntry> __deletionAdapterOfTimer;
    /**
     * SharedSQLiteStatement compiles its query once, and each use needs a matching acquire and
     * release.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdate;
    private final SharedSQLiteStatement __preparedStmtOfUpdateDate;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public TimerDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTimer = new EntityInsertionAdapter<TimerEntry>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `timers` (`id`,`date`,`timerObjectList`,`note`,`name`,`editable`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final TimerEntry entity) {
                // The placeholders are bound by position in the column order of the INSERT: 1 id,
                // 2 date, 3 timerObjectList, 4 note, 5 name, 6 editable. A null id is bound as SQL
                // NULL.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindLong(1, entity.getId());
                }
                // The Date is stored as a Long from Converters, and a null result becomes a NULL
                // column.
                final Long _tmp = Converters.INSTANCE.dateToTimestamp(entity.getDate());
                if (_tmp == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindLong(2, _tmp);
                }
                // The timer list is stored as one string column, and getAll and getById turn it
                // back into a list with fromStringToArrayList.
                final String string = Converters.INSTANCE.fromArrayListToString(entity.getTimerObjectList());
                if (string == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindString(3, string);
                }
                if (entity.getNote() == null) {
                    statement.bindNull(4);
                }
                else {
                    statement.bindString(4, entity.getNote());
                }
                if (entity.getName() == null) {
                    statement.bindNull(5);
                }
                else {
                    statement.bindString(5, entity.getName());
                }
                // The boolean is stored as 1 or 0, and the read side treats any nonzero value as
                // true.
                final int _tmp_1 = entity.getEditable() ? 1 : 0;
                statement.bindLong(6, _tmp_1);
            }
        };
        // Deletes match on id only, so the other fields of the passed entry do not matter. A null
        // id binds NULL, and since `id` = NULL is never true in SQL, no row is deleted.
        this.__deletionAdapterOfTimer = new EntityDeletionOrUpdateAdapter<TimerEntry>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `timers` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final TimerEntry entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindLong(1, entity.getId());
                }
            }
        };
        this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The placeholder order is name, note, id, which differs from the parameter order
                // of update(note, name, id), so update binds name to 1 and note to 2.
                final String _query = "UPDATE timers SET name = ?, note= ? WHERE id =?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateDate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE timers SET date = ? WHERE id =?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row in timers is removed.
                final String _query = "DELETE FROM timers";
                return _query;
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void delete(final TimerEntry timer) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The affected-row count from handle is discarded, so deleting an entry that is not
            // stored completes without error.
            this.__deletionAdapterOfTimer.handle(timer);
            this.__db.setTransactionSuccessful();
        }
        finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released only after endTransaction,
        // so it stays reserved until the transaction is closed.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        }
        finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<TimerEntry> getAll() {
        // Rows come newest date first. SQLite sorts NULLs as the smallest value, so rows without a
        // date come last.
        final String _sql = "SELECT * FROM timers ORDER BY date DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are looked up by name once before the loop, and
            // getColumnIndexOrThrow throws if the result lacks one of these columns.
            final int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDate = getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfTimerObjectList = getColumnIndexOrThrow(_cursor, "timerObjectList");
            final int _cursorIndexOfNote = getColumnIndexOrThrow(_cursor, "note");
            final int _cursorIndexOfName = getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfEditable = getColumnIndexOrThrow(_cursor, "editable");
            // Sized from the row count so the list does not grow while rows are added; an empty
            // table returns an empty list, not null.
            final List<TimerEntry> _result = new ArrayList<TimerEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Long _tmpId;
                // Each nullable column is checked with isNull first, so a NULL becomes a null
                // field rather than a primitive default.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                }
                else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmp = null;
                }
                else {
                    _tmp = _cursor.getLong(_cursorIndexOfDate);
                }
                final Date _tmpDate = Converters.INSTANCE.fromTimestamp(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfTimerObjectList)) {
                    _tmp_1 = null;
                }
                else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfTimerObjectList);
                }
                final ArrayList<TimerObject> _tmpTimerObjectList = Converters.INSTANCE.fromStringToArrayList(_tmp_1);
                final String _tmpNote;
                if (_cursor.isNull(_cursorIndexOfNote)) {
                    _tmpNote = null;
                }
                else {
                    _tmpNote = _cursor.getString(_cursorIndexOfNote);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                }
                else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final boolean _tmpEditable;
                // editable is read with getInt without a NULL check, and any nonzero value counts
                // as true.
                final int _tmp_2 = _cursor.getInt(_cursorIndexOfEditable);
                _tmpEditable = (_tmp_2 != 0);
                _result.add(new TimerEntry(_tmpId, _tmpDate, _tmpTimerObjectList, _tmpNote, _tmpName, _tmpEditable));
            }
            return _result;
        }
        finally {
            // The cursor is closed and the query object released even when reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TimerEntry getById(final long id) {
        final String _sql = "SELECT * FROM timers WHERE id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The id is bound to the only placeholder. The 1 passed to acquire is the number of
        // arguments to reserve.
        _statement.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDate = getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfTimerObjectList = getColumnIndexOrThrow(_cursor, "timerObjectList");
            final int _cursorIndexOfNote = getColumnIndexOrThrow(_cursor, "note");
            final int _cursorIndexOfName = getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfEditable = getColumnIndexOrThrow(_cursor, "editable");
            final TimerEntry _result;
            // Only the first row is mapped. If no row has this id, the method returns null instead
            // of throwing.
            if (_cursor.moveToFirst()) {
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                }
                else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmp = null;
                }
                else {
                    _tmp = _cursor.getLong(_cursorIndexOfDate);
                }
                final Date _tmpDate = Converters.INSTANCE.fromTimestamp(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfTimerObjectList)) {
                    _tmp_1 = null;
                }
                else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfTimerObjectList);
                }
                final ArrayList<TimerObject> _tmpTimerObjectList = Converters.INSTANCE.fromStringToArrayList(_tmp_1);
                final String _tmpNote;
                if (_cursor.isNull(_cursorIndexOfNote)) {
                    _tmpNote = null;
                }
                else {
                    _tmpNote = _cursor.getString(_cursorIndexOfNote);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                }
                else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final boolean _tmpEditable;
                final int _tmp_2 = _cursor.getInt(_cursorIndexOfEditable);
                _tmpEditable = (_tmp_2 != 0);
                _result = new TimerEntry(_tmpId, _tmpDate, _tmpTimerObjectList, _tmpNote, _tmpName, _tmpEditable);
            }
            else {
                _result = null;
            }
            return _result;
        }
        finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insert(final TimerEntry timer) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the row id SQLite assigned to the new row. The transaction commits only if
            // the insert did not throw.
            final long _result = this.__insertionAdapterOfTimer.insertAndReturnId(timer);
            this.__db.setTransactionSuccessful();
            return _result;
        }
        finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(final String note, final String name, final long id) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdate.acquire();
        // Example: update("sore knees", "Leg day", 5) binds name 'Leg day' to 1 and note 'sore
        // knees' to 2, then id 5 to 3, so row 5 gets both values.
        if (name == null) {
            _stmt.bindNull(1);
        }
        else {
            _stmt.bindString(1, name);
        }
        if (note == null) {
            _stmt.bindNull(2);
        }
        else {
            _stmt.bindString(2, note);
        }
        // If no row has this id, the UPDATE changes nothing and no error is raised.
        _stmt.bindLong(3, id);
        // All values are bound before the transaction begins, so the transaction covers only the
        // execution.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        }
        finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdate.release(_stmt);
        }
    }

    @Override
    public void updateDate(final Date date, final long id) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateDate.acquire();
        // A null date gives a NULL timestamp here, which clears the row's date column.
        final Long _tmp = Converters.INSTANCE.dateToTimestamp(date);
        if (_tmp == null) {
            _stmt.bindNull(1);
        }
        else {
            _stmt.bindLong(1, _tmp);
        }
        // As with update, an id that matches no row leaves the table unchanged without error.
        _stmt.bindLong(2, id);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        }
        finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateDate.release(_stmt);
        }
    }
}
