/*
 * Writes a schema-version-2 database file by hand, including Room's master table, then opens it
 * with AppDatabase so Room migrates it to the current version. The test checks that the old timer
 * row survives. It also checks that the new squat_record table accepts a SquatRecord whose date
 * and count read back as raw columns.
 */
package com.meldetix.timerwodapp.roomDb

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SquatRecordMigrationTest {

    @Test
    fun aVersion2DatabaseKeepsItsWorkoutsAndGainsTheSquatRecords() = offMainThread {
        val context = ApplicationProvider.getApplicationContext<Context>()
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("v2.db").apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE `timers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER NOT NULL, `timerObjectList` TEXT NOT NULL, `note` TEXT NOT NULL, `name` TEXT NOT NULL, `editable` INTEGER NOT NULL DEFAULT true)")
            it.execSQL("CREATE TABLE `previous_workout` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER NOT NULL, `roundTimes` TEXT NOT NULL, `note` TEXT NOT NULL, `name` TEXT NOT NULL, `totalTime` INTEGER NOT NULL, `timerId` INTEGER NOT NULL)")
            it.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            it.execSQL("INSERT INTO room_master_table VALUES(42, 'e9de3430c9e61ddb355d8509c90908b0')")
            it.execSQL("INSERT INTO timers (date, timerObjectList, note, name) VALUES (1, '[]', '', 'kept')")
            it.version = 2
        }
        val db = Room.databaseBuilder(context, AppDatabase::class.java, "v2.db").build()
        assertEquals("kept", db.timerDao().getAll().single().name)
        db.squatRecordDao().insert(SquatRecord(null, Date(5000), 31))
        // A raw query reads the stored columns directly: the Date must be kept as its epoch
        // milliseconds, 5000.
        db.query("SELECT date, count FROM squat_record", null).use {
            it.moveToFirst()
            assertEquals(5000L, it.getLong(0))
            assertEquals(31, it.getInt(1))
        }
        db.close()
    }
}
