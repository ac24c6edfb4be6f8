package com.meldetix.timerwodapp.roomDb

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Adding or changing an entity here requires raising the version and supplying a migration.
 */
@Database(entities = [Timer::class, PreviousWorkout::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun timerDao(): TimerDao
    abstract fun previousWorkoutDao(): PreviousWorkoutDao
}
