/*
 * Room database implementation for the timers, previous_workout and squat_record tables.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates the tables on a fresh database,
 * drops them for a destructive rebuild, and checks each table's columns against an expected
 * layout. The configured factory then produces the actual SQLite helper from that callback.
 * createInvalidationTracker watches the same three tables, and getAutoMigrations supplies the two
 * step migrations. The three DAO accessors each create their DAO lazily, at most once per database
 * object, using double-checked locking on volatile fields.
 */
package com.meldetix.timerwodapp.roomDb;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Set lazily by timerDao(). It is volatile so that a thread reading it non-null without the lock
   * also sees a fully constructed TimerDaoImpl.
   */
  private volatile TimerDao _timerDao;

  private volatile PreviousWorkoutDao _previousWorkoutDao;

  private volatile SquatRecordDao _squatRecordDao;

  @Override
  public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(final androidx.room.DatabaseConfiguration config) {
    // Delegate version 3 must match the schema version, reached through Migration1To2 and
    // Migration2To3. The first hash string must equal the one written into room_master_table in
    // createAllTables. Any change to a table means changing both.
    final androidx.room.RoomOpenHelper _openCallback = new androidx.room.RoomOpenHelper(config, new androidx.room.RoomOpenHelper.Delegate(3) {
      // Runs on a fresh database. IF NOT EXISTS makes a rerun harmless on tables that are already
      // present. The column definitions here must agree with the layouts that onValidateSchema
      // expects, or validation fails.
      @Override
      public void createAllTables(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // The editable default is the literal true. onValidateSchema expects the default text
        // "true", and Migration1To2 adds the column the same way, so all three must change
        // together.
        db.execSQL("CREATE TABLE IF NOT EXISTS `timers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER NOT NULL, `timerObjectList` TEXT NOT NULL, `note` TEXT NOT NULL, `name` TEXT NOT NULL, `editable` INTEGER NOT NULL DEFAULT true)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `previous_workout` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER NOT NULL, `roundTimes` TEXT NOT NULL, `note` TEXT NOT NULL, `name` TEXT NOT NULL, `totalTime` INTEGER NOT NULL, `timerId` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `squat_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER NOT NULL, `count` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single identity row, so a rerun overwrites it
        // instead of adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8988829f59be046013fe8f3262e32728')");
      }

      @Override
      public void dropAllTables(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `timers`");
        db.execSQL("DROP TABLE IF EXISTS `previous_workout`");
        db.execSQL("DROP TABLE IF EXISTS `squat_record`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onCreate(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).getClass();
            g8.h_2.f(db, "db");
          }
        }
      }

      // The database is stored and invalidation tracking is initialised before any registered
      // callback's onOpen runs, so callbacks receive a database whose tracking is already set up.
      @Override
      public void onOpen(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Removes FTS sync triggers before migrations run. No table in this schema is an FTS table.
      @Override
      public void onPreMigrate(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final androidx.sqlite.db.SupportSQLiteDatabase db) {
      }

      // For each table, builds the expected TableInfo and compares it with what TableInfo.read
      // finds in the database. The order is timers, then previous_workout, then squat_record. The
      // first mismatch returns an invalid result, and the result is valid only when all three
      // match.
      @Override
      public androidx.room.RoomOpenHelper.ValidationResult onValidateSchema(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsTimers = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
        // The Column arguments are name, type, notNull, primary-key position and default. id is
        // nullable with position 1, matching INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL.
        // The other columns are NOT NULL with position 0.
        _columnsTimers.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", false, 1, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsTimers.put("date", new androidx.room.util.TableInfo.Column("date", "INTEGER", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsTimers.put("timerObjectList", new androidx.room.util.TableInfo.Column("timerObjectList", "TEXT", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsTimers.put("note", new androidx.room.util.TableInfo.Column("note", "TEXT", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsTimers.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        // The expected default is the text "true", exactly as written in the CREATE statement, so
        // it compares equal to what the database reports.
        _columnsTimers.put("editable", new androidx.room.util.TableInfo.Column("editable", "INTEGER", true, 0, "true", androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected. Adding either to the table without adding it
        // here makes validation fail.
        final HashSet _foreignKeysTimers = new HashSet(0);
        final HashSet _indicesTimers = new HashSet(0);
        final androidx.room.util.TableInfo _infoTimers = new androidx.room.util.TableInfo("timers", _columnsTimers, _foreignKeysTimers, _indicesTimers);
        final androidx.room.util.TableInfo _existingTimers = androidx.room.util.TableInfo.read(db, "timers");
        if (!_infoTimers.equals(_existingTimers)) {
          // The message names the table and entity class, then prints the expected layout followed
          // by the layout found, to show which column differs.
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "timers(com.meldetix.timerwodapp.roomDb.Timer).\n"
                  + " Expected:\n" + _infoTimers + "\n"
                  + " Found:\n" + _existingTimers);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPreviousWorkout = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        _columnsPreviousWorkout.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", false, 1, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviousWorkout.put("date", new androidx.room.util.TableInfo.Column("date", "INTEGER", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviousWorkout.put("roundTimes", new androidx.room.util.TableInfo.Column("roundTimes", "TEXT", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviousWorkout.put("note", new androidx.room.util.TableInfo.Column("note", "TEXT", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviousWorkout.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviousWorkout.put("totalTime", new androidx.room.util.TableInfo.Column("totalTime", "INTEGER", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviousWorkout.put("timerId", new androidx.room.util.TableInfo.Column("timerId", "INTEGER", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysPreviousWorkout = new HashSet(0);
        final HashSet _indicesPreviousWorkout = new HashSet(0);
        final androidx.room.util.TableInfo _infoPreviousWorkout = new androidx.room.util.TableInfo("previous_workout", _columnsPreviousWorkout, _foreignKeysPreviousWorkout, _indicesPreviousWorkout);
        final androidx.room.util.TableInfo _existingPreviousWorkout = androidx.room.util.TableInfo.read(db, "previous_workout");
        if (!_infoPreviousWorkout.equals(_existingPreviousWorkout)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "previous_workout(com.meldetix.timerwodapp.roomDb.PreviousWorkout).\n"
                  + " Expected:\n" + _infoPreviousWorkout + "\n"
                  + " Found:\n" + _existingPreviousWorkout);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsSquatRecord = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsSquatRecord.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", false, 1, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsSquatRecord.put("date", new androidx.room.util.TableInfo.Column("date", "INTEGER", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsSquatRecord.put("count", new androidx.room.util.TableInfo.Column("count", "INTEGER", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        final androidx.room.util.TableInfo _infoSquatRecord = new androidx.room.util.TableInfo("squat_record", _columnsSquatRecord, new HashSet(0), new HashSet(0));
        final androidx.room.util.TableInfo _existingSquatRecord = androidx.room.util.TableInfo.read(db, "squat_record");
        if (!_infoSquatRecord.equals(_existingSquatRecord)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "squat_record(com.meldetix.timerwodapp.roomDb.SquatRecord).\n"
                  + " Expected:\n" + _infoSquatRecord + "\n"
                  + " Found:\n" + _existingSquatRecord);
        }
        return new androidx.room.RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8988829f59be046013fe8f3262e32728", "ed1c569e7f77f7ca6bd271ee9376863d");
    final Context _context = config.context;
    g8.h_2.f(_context, "context");
    // The Room open callback is installed as the SQLite callback, so the create, open and upgrade
    // events from the factory-made helper reach the delegate above.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(_context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public androidx.room.InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables or views to map onto base tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only changes to these named tables are tracked. A new entity table must be added here
    // too.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "timers","previous_workout","squat_record");
  }

  /**
   * Must not run on the main thread. All rows are deleted in one transaction, so a failure leaves
   * all three tables unchanged. The finally block then runs a full WAL checkpoint. VACUUM runs
   * only when no outer transaction is still open, because SQLite refuses VACUUM inside a
   * transaction.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `timers`");
      _db.execSQL("DELETE FROM `previous_workout`");
      _db.execSQL("DELETE FROM `squat_record`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes that its implementation reports through
   * getRequiredConverters.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TimerDao.class, TimerDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PreviousWorkoutDao.class, PreviousWorkoutDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SquatRecordDao.class, SquatRecordDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration needs a spec class, so the set is empty.
   */
  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>> _requiredSpecsSet = new HashSet<>();
    return _requiredSpecsSet;
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      final Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> specs) {
    // Databases at version 1 are upgraded by Migration1To2, then from 2 by Migration2To3.
    final List<androidx.room.migration.Migration> _autoMigrations = Arrays.asList(new androidx.room.migration.Migration[]{new Migration1To2(), new Migration2To3()});
    return _autoMigrations;
  }

  /**
   * The unlocked read serves the common case. The second check inside synchronized makes sure only
   * one TimerDaoImpl is created, even if two threads pass the first check together.
   * previousWorkoutDao and squatRecordDao follow the same pattern.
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

  @Override
  public SquatRecordDao squatRecordDao() {
    if (_squatRecordDao != null) {
      return _squatRecordDao;
    } else {
      synchronized(this) {
        if(_squatRecordDao == null) {
          _squatRecordDao = new SquatRecordDaoImpl(this);
        }
        return _squatRecordDao;
      }
    }
  }
}
