/*
 * DAO over the previous_workout table. The constructor prepares an insertion adapter, a
 * delete-by-id adapter and a shared UPDATE statement, all bound to one RoomDatabase. Each write
 * runs inside a transaction that commits only after setTransactionSuccessful. Each read runs a
 * SELECT through DBUtil.query, finds column indexes by name, and maps rows to PreviousWorkout,
 * converting date and roundTimes through Converters. Every read closes its cursor and releases its
 * pooled query in finally.
 */
package com.meldetix.timerwodapp.roomDb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class PreviousWorkoutDaoImpl implements PreviousWorkoutDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR ABORT, so inserting an id that already exists fails with a constraint error
   * instead of replacing the row.
   */
  private final EntityInsertionAdapter<PreviousWorkout> __insertionAdapterOfPreviousWorkout;

  /**
   * Deletes by primary key alone; the entity's other fields play no part.
   */
  private final EntityDeletionOrUpdateAdapter<PreviousWorkout> __deletionAdapterOfPreviousWorkout;

  /**
   * A reused UPDATE statement. Each acquire must be paired with a release, which update does in
   * its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  public PreviousWorkoutDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPreviousWorkout = new EntityInsertionAdapter<PreviousWorkout>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `previous_workout` (`id`,`date`,`roundTimes`,`note`,`name`,`totalTime`,`timerId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final PreviousWorkout entity) {
        // A null id binds NULL, which lets AUTOINCREMENT assign the next id. An id that is set is
        // inserted as given.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        // The date is stored as epoch milliseconds. A null date binds NULL, and the NOT NULL
        // column then makes the insert fail.
        final Long _tmp = Converters.INSTANCE.dateToTimestamp(entity.getDate());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        // roundTimes is written as JSON text; for example, a list of 30000 and 45000 becomes
        // "[30000,45000]".
        final String _tmp_1 = Converters.INSTANCE.fromLongArrayListToString(entity.getRoundTimes());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        if (entity.getNote() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getNote());
        }
        if (entity.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getName());
        }
        // totalTime and timerId are primitive values, so they are bound directly with no null
        // branch.
        statement.bindLong(6, entity.getTotalTime());
        statement.bindLong(7, entity.getTimerId());
      }
    };
    this.__deletionAdapterOfPreviousWorkout = new EntityDeletionOrUpdateAdapter<PreviousWorkout>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `previous_workout` WHERE `id` = ?";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final PreviousWorkout entity) {
        // A null id binds NULL. Since id = NULL matches no row in SQL, deleting an unsaved entity
        // removes nothing.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE previous_workout SET note= ? WHERE id =?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final PreviousWorkout previousWorkout) {
    // Room throws here if this blocking call runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfPreviousWorkout.insertAndReturnId(previousWorkout);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PreviousWorkout previousWorkout) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPreviousWorkout.handle(previousWorkout);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final String title, final long id) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    // A null note binds NULL, which the NOT NULL note column rejects.
    if (title == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, title);
    }
    _stmt.bindLong(2, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public List<PreviousWorkout> getAll() {
    final String _sql = "SELECT * FROM previous_workout ORDER BY date DESC";
    // A pooled query with zero bind arguments, released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are found by column name, so the column order in the table does not matter. A
      // missing column throws.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfRoundTimes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "roundTimes");
      final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTotalTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "totalTime");
      final int _cursorIndexOfTimerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timerId");
      // Presized to the cursor's row count.
      final List<PreviousWorkout> _result = new ArrayList<PreviousWorkout>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PreviousWorkout _item;
        final Long _tmpId;
        // id is nullable in the schema, so it is read as a boxed Long.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        final Date _tmpDate = Converters.INSTANCE.fromTimestamp(_tmp);
        final ArrayList<Long> _tmpRoundTimes;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfRoundTimes)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfRoundTimes);
        }
        // The JSON text is parsed back into an ArrayList<Long>; for example, "[30000,45000]"
        // yields two elements.
        _tmpRoundTimes = Converters.INSTANCE.fromStringToLongArrayList(_tmp_1);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpTotalTime;
        _tmpTotalTime = _cursor.getLong(_cursorIndexOfTotalTime);
        final long _tmpTimerId;
        _tmpTimerId = _cursor.getLong(_cursorIndexOfTimerId);
        _item = new PreviousWorkout(_tmpId,_tmpDate,_tmpRoundTimes,_tmpNote,_tmpName,_tmpTotalTime,_tmpTimerId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PreviousWorkout> getPreviousWorkoutByTimerId(final long timerId) {
    final String _sql = "SELECT * FROM previous_workout WHERE timerId =? ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind indexes start at 1, as in SQLite.
    _statement.bindLong(_argIndex, timerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfRoundTimes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "roundTimes");
      final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTotalTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "totalTime");
      final int _cursorIndexOfTimerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timerId");
      final List<PreviousWorkout> _result = new ArrayList<PreviousWorkout>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PreviousWorkout _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        final Date _tmpDate = Converters.INSTANCE.fromTimestamp(_tmp);
        final ArrayList<Long> _tmpRoundTimes;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfRoundTimes)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfRoundTimes);
        }
        _tmpRoundTimes = Converters.INSTANCE.fromStringToLongArrayList(_tmp_1);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpTotalTime;
        _tmpTotalTime = _cursor.getLong(_cursorIndexOfTotalTime);
        final long _tmpTimerId;
        _tmpTimerId = _cursor.getLong(_cursorIndexOfTimerId);
        _item = new PreviousWorkout(_tmpId,_tmpDate,_tmpRoundTimes,_tmpNote,_tmpName,_tmpTotalTime,_tmpTimerId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PreviousWorkout getById(final long id) {
    final String _sql = "SELECT * FROM previous_workout WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfRoundTimes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "roundTimes");
      final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTotalTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "totalTime");
      final int _cursorIndexOfTimerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timerId");
      final PreviousWorkout _result;
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        final Date _tmpDate = Converters.INSTANCE.fromTimestamp(_tmp);
        final ArrayList<Long> _tmpRoundTimes;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfRoundTimes)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfRoundTimes);
        }
        _tmpRoundTimes = Converters.INSTANCE.fromStringToLongArrayList(_tmp_1);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpTotalTime;
        _tmpTotalTime = _cursor.getLong(_cursorIndexOfTotalTime);
        final long _tmpTimerId;
        _tmpTimerId = _cursor.getLong(_cursorIndexOfTimerId);
        _result = new PreviousWorkout(_tmpId,_tmpDate,_tmpRoundTimes,_tmpNote,_tmpName,_tmpTotalTime,_tmpTimerId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This DAO calls Converters.INSTANCE directly, so it asks Room to supply no converter instances.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
