package com.meldetix.timerwodapp.roomDb;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for the timers and previous_workout tables. Each DAO is built lazily, once per
 * database instance.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the unlocked first read in timerDao() sees a fully built instance. Without it
   * the double-checked locking below is not reliable.
   */
  private volatile TimerDao _timerDao;

  private volatile PreviousWorkoutDao _previousWorkoutDao;

  @Override
  public i1.c_2 createOpenHelper(final androidx.room.DatabaseConfiguration config) {
    // Delegate version 2 must match the schema version, and Migration1To2 is the only path up to
    // it. The first hash string must equal the one written into room_master_table in
    // createAllTables. Any change to a table means changing both.
    final androidx.room.RoomOpenHelper _openCallback = new androidx.room.RoomOpenHelper(config, new androidx.room.RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final i1.b_2 db) {
        // The DEFAULT true clause must stay identical to the one in Migration1To2 and to the
        // "true" default expected in onValidateSchema. Otherwise a fresh install and a migrated
        // install would fail validation differently.
        db.j("CREATE TABLE IF NOT EXISTS `timers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER NOT NULL, `timerObjectList` TEXT NOT NULL, `note` TEXT NOT NULL, `name` TEXT NOT NULL, `editable` INTEGER NOT NULL DEFAULT true)");
        db.j("CREATE TABLE IF NOT EXISTS `previous_workout` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER NOT NULL, `roundTimes` TEXT NOT NULL, `note` TEXT NOT NULL, `name` TEXT NOT NULL, `totalTime` INTEGER NOT NULL, `timerId` INTEGER NOT NULL)");
        db.j("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 together with INSERT OR REPLACE keeps room_master_table at exactly
        // one row.
        db.j("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e9de3430c9e61ddb355d8509c90908b0')");
      }

      @Override
      public void dropAllTables(final i1.b_2 db) {
        // room_master_table is not dropped here. Only the two entity tables are.
        db.j("DROP TABLE IF EXISTS `timers`");
        db.j("DROP TABLE IF EXISTS `previous_workout`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onCreate(final i1.b_2 db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).getClass();
            g8.h_2.f(db, "db");
          }
        }
      }

      @Override
      public void onOpen(final i1.b_2 db) {
        // mDatabase is set before the invalidation tracker and callbacks run, so they already see
        // the open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final i1.b_2 db) {
        androidx.activity.r_2.t(db);
      }

      @Override
      public void onPostMigrate(final i1.b_2 db) {
      }

      @Override
      public androidx.room.RoomOpenHelper.ValidationResult onValidateSchema(final i1.b_2 db) {
        // Expected schema for timers. Each column's type, NOT NULL flag and default must mirror
        // createAllTables exactly. The capacity 6 is the column count.
        final HashMap<String, g1.a_2.a_3> _columnsTimers = new HashMap<String, g1.a_2.a_3>(6);
        _columnsTimers.put("id", new g1.a_2.a_3(1, 1, "id", "INTEGER", null, false));
        _columnsTimers.put("date", new g1.a_2.a_3(0, 1, "date", "INTEGER", null, true));
        _columnsTimers.put("timerObjectList", new g1.a_2.a_3(0, 1, "timerObjectList", "TEXT", null, true));
        _columnsTimers.put("note", new g1.a_2.a_3(0, 1, "note", "TEXT", null, true));
        _columnsTimers.put("name", new g1.a_2.a_3(0, 1, "name", "TEXT", null, true));
        _columnsTimers.put("editable", new g1.a_2.a_3(0, 1, "editable", "INTEGER", "true", true));
        final HashSet _foreignKeysTimers = new HashSet(0);
        final HashSet _indicesTimers = new HashSet(0);
        final g1.a_2 _infoTimers = new g1.a_2("timers", _columnsTimers, _foreignKeysTimers, _indicesTimers);
        final g1.a_2 _existingTimers = g1.a_2.a(db, "timers");
        if (!_infoTimers.equals(_existingTimers)) {
          // Validation stops at the first mismatching table and reports both the expected and
          // found layouts. In that case previous_workout is never checked.
          return new androidx.room.RoomOpenHelper.ValidationResult("timers(com.meldetix.timerwodapp.roomDb.Timer).\n"
                  + " Expected:\n" + _infoTimers + "\n"
                  + " Found:\n" + _existingTimers, false);
        }
        // Expected schema for previous_workout, 7 columns. Its id is the only nullable column, as
        // in createAllTables.
        final HashMap<String, g1.a_2.a_3> _columnsPreviousWorkout = new HashMap<String, g1.a_2.a_3>(7);
        _columnsPreviousWorkout.put("id", new g1.a_2.a_3(1, 1, "id", "INTEGER", null, false));
        _columnsPreviousWorkout.put("date", new g1.a_2.a_3(0, 1, "date", "INTEGER", null, true));
        _columnsPreviousWorkout.put("roundTimes", new g1.a_2.a_3(0, 1, "roundTimes", "TEXT", null, true));
        _columnsPreviousWorkout.put("note", new g1.a_2.a_3(0, 1, "note", "TEXT", null, true));
        _columnsPreviousWorkout.put("name", new g1.a_2.a_3(0, 1, "name", "TEXT", null, true));
        _columnsPreviousWorkout.put("totalTime", new g1.a_2.a_3(0, 1, "totalTime", "INTEGER", null, true));
        _columnsPreviousWorkout.put("timerId", new g1.a_2.a_3(0, 1, "timerId", "INTEGER", null, true));
        final HashSet _foreignKeysPreviousWorkout = new HashSet(0);
        final HashSet _indicesPreviousWorkout = new HashSet(0);
        final g1.a_2 _infoPreviousWorkout = new g1.a_2("previous_workout", _columnsPreviousWorkout, _foreignKeysPreviousWorkout, _indicesPreviousWorkout);
        final g1.a_2 _existingPreviousWorkout = g1.a_2.a(db, "previous_workout");
        if (!_infoPreviousWorkout.equals(_existingPreviousWorkout)) {
          return new androidx.room.RoomOpenHelper.ValidationResult("previous_workout(com.meldetix.timerwodapp.roomDb.PreviousWorkout).\n"
                  + " Expected:\n" + _infoPreviousWorkout + "\n"
                  + " Found:\n" + _existingPreviousWorkout, false);
        }
        return new androidx.room.RoomOpenHelper.ValidationResult(null, true);
      }
    }, "e9de3430c9e61ddb355d8509c90908b0", "ed1c569e7f77f7ca6bd271ee9376863d");
    final Context _context = config.a;
    g8.h_2.f(_context, "context");
    final i1.c_2.b_2 _sqliteConfig = new i1.c_2.b_2(_context, config.b, _openCallback, false);
    return config.c.d(_sqliteConfig);
  }

  @Override
  public androidx.room.InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only changes to these two named tables are tracked. A new entity table must be added here
    // too.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "timers","previous_workout");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final i1.b_2 _db = super.getOpenHelper().H();
    try {
      // Both DELETEs share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.j("DELETE FROM `timers`");
      _db.j("DELETE FROM `previous_workout`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after endTransaction because SQLite rejects VACUUM inside an
      // open transaction.
      _db.J("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.a0()) {
        _db.j("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TimerDao.class, TimerDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PreviousWorkoutDao.class, PreviousWorkoutDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<Object>> _requiredSpecsSet = new HashSet<Class<Object>>();
    return _requiredSpecsSet;
  }

  @Override
  public List<f1.a_2> getAutoMigrations(
      final Map<Class<Object>, Object> specs) {
    // Databases at version 1 are upgraded only by Migration1To2. Any other starting version has no
    // migration listed here.
    final List<f1.a_2> _autoMigrations = Arrays.asList(new f1.a_2[]{new Migration1To2()});
    return _autoMigrations;
  }

  /**
   * Double-checked locking: the fast path skips the lock, and the second null check under the lock
   * stops two threads from each building a DAO.
   */
  @Override
  public TimerDao timerDao() {
    if (_timerDao != null) {
      return _timerDao;
    } else {
      synchronized(this) {
        if(_timerDao == null) {
          _timerDao = new TimerDaoImpl(this);
        }
        return _timerDao;
      }
    }
  }

  @Override
  public PreviousWorkoutDao previousWorkoutDao() {
    if (_previousWorkoutDao != null) {
      return _previousWorkoutDao;
    } else {
      synchronized(this) {
        if(_previousWorkoutDao == null) {
          _previousWorkoutDao = new PreviousWorkoutDaoImpl(this);
        }
        return _previousWorkoutDao;
      }
    }
  }
}
