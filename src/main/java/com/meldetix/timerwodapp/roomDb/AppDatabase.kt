/*
 * Declares the Room database over three entity tables and hands out one DAO for each.
 */
package com.meldetix.timerwodapp.roomDb

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * Version 3 is reached by chained auto-migrations, so a version-1 database passes through 2 before
 * 3.
 */
@Database(entities = [TimerEntry::class, PreviousWorkout::class, SquatRecord::class], version = 3, autoMigrations = [AutoMigration(from = 1, to = 2), AutoMigration(from = 2, to = 3)])
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun timerDao(): TimerDao
    abstract fun previousWorkoutDao(): PreviousWorkoutDao
    abstract fun squatRecordDao(): SquatRecordDao
}
