/*
 * Implements SquatRecordDao over a RoomDatabase. The constructor builds one insertion adapter
 * whose SQL and bind() map a SquatRecord's three fields onto the squat_record columns. getAll()
 * runs its own query and rebuilds records from the cursor. Dates pass through Converters as a Long
 * timestamp in both directions.
 */
package com.meldetix.timerwodapp.roomDb;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * The insert runs in its own transaction; date is stored through Converters.INSTANCE.
 */
public final class SquatRecordDaoImpl implements SquatRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SquatRecord> __insertionAdapterOfSquatRecord;

  public SquatRecordDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSquatRecord = new EntityInsertionAdapter<SquatRecord>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes an insert with an existing id fail instead of replacing that row.
        return "INSERT OR ABORT INTO `squat_record` (`id`,`date`,`count`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final SquatRecord entity) {
        // A null id binds SQL NULL, so SQLite assigns a new rowid to the INTEGER PRIMARY KEY
        // column.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        final Long _tmp = Converters.INSTANCE.dateToTimestamp(entity.getDate());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        statement.bindLong(3, entity.getCount());
      }
    };
  }

  @Override
  public long insert(final SquatRecord squatRecord) {
    // The explicit transaction makes the insert a single unit. If the insert throws before
    // setTransactionSuccessful, endTransaction in finally rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfSquatRecord.insertAndReturnId(squatRecord);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SquatRecord> getAll() {
    // Takes no bind arguments; ordering by the stored timestamp gives newest first.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM squat_record ORDER BY date DESC", 0);
    __db.assertNotSuspendingTransaction();
    final android.database.Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws.
      final int _id = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _date = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _count = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      // Presized to the row count; an empty table yields an empty list.
      final List<SquatRecord> _result = new java.util.ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new SquatRecord(_cursor.isNull(_id) ? null : _cursor.getLong(_id),
            Converters.INSTANCE.fromTimestamp(_cursor.isNull(_date) ? null : _cursor.getLong(_date)),
            _cursor.getInt(_count)));
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
