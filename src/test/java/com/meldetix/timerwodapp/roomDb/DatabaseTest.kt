/*
 * Checks the Room layer. The timer and previous-workout DAOs must round-trip their rows, including
 * the stored lists, and sort and filter them as the screens expect. A database file written at
 * schema version 1 must open through Room with its old timer marked editable. offMainThread runs a
 * block on a new single-thread executor and blocks until it returns. A failure in the block
 * resurfaces wrapped by Future.get.
 */
package com.meldetix.timerwodapp.roomDb

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.ads.ExerciseType
import com.meldetix.timerwodapp.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** Runs [block] off the main thread, as the app's DAO calls run. */
fun <T> offMainThread(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable { block() }).get()

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {

    @Test
    fun timerEntriesAreStoredReadNewestFirstUpdatedAndDeleted() = offMainThread {
        val dao = MyApplication.DatabaseHolder.getDb().timerDao()
        val amrap = TimerObject(ExerciseType.AMRAP, arrayListOf(600000L))
        // Dates 1000 and 2000 ms make second the newer row; the TABATA object is built without a
        // time list.
        val older = dao.insert(TimerEntry(null, Date(1000), arrayListOf(amrap), "n1", "first", true))
        val newer = dao.insert(TimerEntry(null, Date(2000), arrayListOf(TimerObject(ExerciseType.TABATA)), "", "second", true))

        // getAll is ordered newest date first.
        assertEquals(listOf("second", "first"), dao.getAll().map { it.name })
        val read = dao.getById(older)
        assertEquals(ExerciseType.AMRAP, read.timerObjectList[0].exercisesType)
        assertEquals(600000L, read.timerObjectList[0].timeSelectedList[0])

        dao.update("new note", "renamed", older)
        // Moving first to 3000 makes it the newest, so it heads getAll under its new name.
        dao.updateDate(Date(3000), older)
        assertEquals("renamed", dao.getAll()[0].name)
        assertEquals("new note", dao.getById(older).note)

        // delete is given the entity read back by id, so the row to remove is picked by that
        // entity's id.
        dao.delete(dao.getById(newer))
        assertEquals(1, dao.getAll().size)
        dao.deleteAll()
        assertTrue(dao.getAll().isEmpty())
    }

    @Test
    fun previousWorkoutsAreStoredByTimerIdAndTheirNoteUpdated() = offMainThread {
        val dao = MyApplication.db.previousWorkoutDao()
        // Timer 7 gets runs at 1000 and 2000, and timer 8 gets one. Filtering by 7 must return
        // only those two totals, newest first: 28000 then 65000.
        val first = dao.insert(PreviousWorkout(null, Date(1000), arrayListOf(30000L, 65000L), "", "Fran", 65000L, 7))
        dao.insert(PreviousWorkout(null, Date(2000), arrayListOf(28000L), "", "Fran", 28000L, 7))
        dao.insert(PreviousWorkout(null, Date(3000), arrayListOf(), "", "Other", 0L, 8))

        assertEquals(listOf(28000L, 65000L), dao.getPreviousWorkoutByTimerId(7).map { it.totalTime })
        assertEquals(arrayListOf(30000L, 65000L), dao.getById(first).roundTimes)
        dao.update("felt good", first)
        assertEquals("felt good", dao.getById(first).note)
        dao.delete(dao.getById(first))
        // getById gives null for an id that no longer exists.
        assertNull(dao.getById(first))
        assertEquals(2, dao.getAll().size)
    }

    @Test
    fun versionOneDatabaseIsMigratedWithEditable() {
        val context = ApplicationProvider.getApplicationContext<MyApplication>()
        val file = context.getDatabasePath("old_log")
        file.parentFile!!.mkdirs()
        // Writes a version-1 file by hand: the timers table has no editable column yet, and it
        // holds one row.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE `timers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER NOT NULL, `timerObjectList` TEXT NOT NULL, `note` TEXT NOT NULL, `name` TEXT NOT NULL)")
            old.execSQL("CREATE TABLE `previous_workout` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER NOT NULL, `roundTimes` TEXT NOT NULL, `note` TEXT NOT NULL, `name` TEXT NOT NULL, `totalTime` INTEGER NOT NULL, `timerId` INTEGER NOT NULL)")
            old.execSQL("INSERT INTO timers (date, timerObjectList, note, name) VALUES (5, '[]', '', 'kept')")
            // Sets SQLite's user_version, which Room reads as the version it must migrate from.
            old.version = 1
        }

        // allowMainThreadQueries because this test is not wrapped in offMainThread.
        val db = Room.databaseBuilder(context, AppDatabase::class.java, "old_log").allowMainThreadQueries().build()
        val entry = db.timerDao().getAll().single()
        assertEquals("kept", entry.name)
        // The old row, written before editable existed, must come out of the migration editable.
        assertTrue(entry.editable)
        db.close()
    }
}
