/*
 * Drives the app's workout screens under Robolectric against the Room database reached through
 * MyApplication.db. Each test seeds rows or preferences, opens an activity through launch or
 * start, and clicks its views. It then polls with waitFor until the screen text or the stored rows
 * show the expected result. Every controller that launch builds is kept in started, so leave can
 * pause, stop and destroy it after each test. Screens are read through texts, which collects only
 * the text of TextViews that are shown, so assertions see what a user would see.
 */
package com.meldetix.timerwodapp.activitys

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.ads.ExerciseType
import app.ads.WorkoutMode
import com.meldetix.timerwodapp.ForegroundService
import com.meldetix.timerwodapp.MyApplication
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.roomDb.PreviousWorkout
import com.meldetix.timerwodapp.roomDb.TimerEntry
import com.meldetix.timerwodapp.roomDb.TimerObject
import com.meldetix.timerwodapp.roomDb.offMainThread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class WorkoutScreensTest {
    private val context = ApplicationProvider.getApplicationContext<MyApplication>()
    /**
     * A getter rather than a stored value, so each read queries the timer table again on a
     * background thread instead of reusing a list taken when the test class was built.
     */
    private val timers get() = offMainThread { MyApplication.db.timerDao().getAll() }
    /**
     * Controllers of every activity launched in the current test, in launch order.
     */
    private val started = ArrayList<ActivityController<*>>()

    /** Starts [intent]'s activity; [leave] pauses and destroys it, as leaving the screen does. */
    private fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { started += it }.setup().get()

    /**
     * Runs after every test, so no activity from one test is still alive in the next.
     */
    @After
    fun leave() = started.forEach { it.pause().stop().destroy() }

    /** Runs the main looper (and lets the screens' background threads work) until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        // Up to 200 rounds. Each round checks done, sleeps 30 ms so background threads can
        // progress, then advances the main looper by 50 ms of looper time. A wait therefore gives
        // up after about 200 × 30 ms = 6 s of real sleep and 200 × 50 ms = 10 s of looper time.
        repeat(200) { if (done()) return; Thread.sleep(30); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        // One last check after the final round, so a condition met during the last idle still
        // passes.
        assertTrue("timed out", done())
    }

    /**
     * Depth-first in child order, so texts come out top to bottom as laid out in the tree. A view
     * that is not shown drops its whole subtree without being walked.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /**
     * Matches a whole TextView text exactly, so a text that only contains the wanted string does
     * not count.
     */
    private fun shows(activity: Activity, text: String) = texts(activity.window.decorView).contains(text)

    /**
     * Stores one editable AMRAP timer holding a single 600000 ms (10 min) entry, dated date ms
     * after the epoch. It returns the DAO insert result, which the tests pass on as the row id.
     */
    private fun insert(name: String, date: Long, type: ExerciseType = ExerciseType.AMRAP) = offMainThread {
        MyApplication.db.timerDao().insert(TimerEntry(null, Date(date), arrayListOf(TimerObject(type, arrayListOf(600000L))), "", name, true))
    }

    /**
     * id stays -1 when the screen is not opening a stored row; mode may be null, as
     * ShowRoundActivity is started with none.
     */
    private fun <T : Activity> start(type: Class<T>, mode: WorkoutMode?, id: Long = -1) =
        launch(type, Intent(context, type).putExtra("addWorkoutMode", mode).putExtra("timerSavedId", id))

    @Test
    fun amrapRunEndsInWellDoneAndIsLogged() {
        // as in a fresh process: no timer service or engine left over from other tests
        ForegroundService.instance = null
        ForegroundService.stopTimer()
        // Zero countdown and no voice, so the run starts at once without speech. commit writes
        // synchronously, so the values are in place before the activity reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(context.getString(R.string.countdown_time), 0)
            .putBoolean(context.getString(R.string.voice), false).commit()
        // One AMRAP round of 3000 ms, which is why the finish screen must show 00:03 and the
        // logged total must be 3000.
        val intent = Intent(context, TimerActivity::class.java).putExtra("timersList", arrayListOf(TimerObject(ExerciseType.AMRAP, arrayListOf(3000L))))
        val activity = launch(TimerActivity::class.java, intent)
        // The click starts the run; the notes prompt appearing marks the finish screen.
        activity.findViewById<View>(R.id.progress_indicator).performClick()
        waitFor { shows(activity, context.getString(R.string.add_notes_and_show_round_times)) }

        assertTrue(shows(activity, context.getString(R.string.well_done)))
        assertTrue(shows(activity, "AMRAP") && shows(activity, "00:03"))
        // The timers list came with no name, so the stored entry must get the numbered default
        // name.
        assertEquals("New workout#1", timers.single().name)
        assertEquals(3000L, offMainThread { MyApplication.db.previousWorkoutDao().getAll() }.single().totalTime)
        // the finished workout is counted for the review prompt
        waitFor { PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.finish_timer_counter), 0) == 1 }
    }

    @Test
    fun logListsNewestFirstAndSearchNarrowsIt() {
        // Fran is dated 1000 and Murph 2000, so a newest-first log must list Murph above Fran.
        insert("Fran", 1000)
        insert("Murph", 2000)
        val activity = launch(LogListActivity::class.java)
        waitFor { shows(activity, "Fran") }
        // Only the two names are kept, so other texts in the rows do not disturb the order check.
        val names = texts(activity.recyclerView).filter { it == "Fran" || it == "Murph" }
        assertEquals(listOf("Murph", "Fran"), names)

        // A lower-case part of Murph: Murph stays only if the search ignores case, and Fran must
        // drop out.
        activity.search.setText("mur")
        waitFor { !shows(activity, "Fran") }
        assertTrue(shows(activity, "Murph"))
        activity.clearSearch.performClick()
        waitFor { shows(activity, "Fran") }

        // The library view replaces the log rows; Fran vanishing shows it has taken over.
        activity.addWorkoutFromLibrary.performClick()
        waitFor { !shows(activity, "Fran") }
        activity.onBackPressed() // back from the library: the log's own look
        waitFor { shows(activity, "Fran") }
        assertEquals(context.getString(R.string.workout_log), activity.topBarTitle.text.toString())
        assertEquals(View.VISIBLE, activity.addWorkoutFromLibrary.visibility)

        // a search still running on its thread keeps reading the rows it started from
        val searched = activity.adapter!!.initialTimerDataList
        // showLog puts a new list object into the adapter. The old reference must still hold both
        // rows, so a reload replaces the list rather than clearing it in place.
        activity.showLog()
        waitFor { activity.adapter!!.initialTimerDataList !== searched }
        assertEquals(2, searched.size)
    }

    @Test
    fun newForTimeWorkoutIsSavedUnderItsName() {
        val activity = start(AddWorkoutActivity::class.java, WorkoutMode.ADD_NEW)
        activity.chooseWorkoutLayout.performClick()
        activity.dialog!!.forTimeType.performClick()
        activity.dialog!!.addButton.performClick()
        activity.nameText.setText("Grace")
        activity.topBarButton.performClick()
        waitFor { activity.isFinishing }

        val saved = timers.single()
        assertEquals("Grace", saved.name)
        assertEquals(ExerciseType.FOR_TIME, saved.timerObjectList.single().exercisesType)
    }

    @Test
    fun unnamedWorkoutGetsTheNumberedDefaultName() {
        // Counter at 4, so the unnamed workout must be saved as New workout#4 and the counter must
        // move on to 5.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(context.getString(R.string.new_workout_num), 4).commit()
        val activity = start(AddWorkoutActivity::class.java, WorkoutMode.ADD_NEW)
        // Saving before any workout type is chosen is refused with the must-choose message, and
        // the screen stays open.
        activity.topBarButton.performClick()
        assertTrue(shows(activity, context.getString(R.string.most_choose_workout_type)))
        activity.chooseWorkoutLayout.performClick()
        activity.dialog!!.amrapType.performClick()
        activity.dialog!!.addButton.performClick()
        activity.topBarButton.performClick()
        waitFor { activity.isFinishing }

        assertEquals("New workout#4", timers.single().name)
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.new_workout_num), 0))
    }

    @Test
    fun exitWithoutSaveDropsTheEditedName() {
        val id = insert("Cindy", 1000)
        // OPEN mode with the stored row's id loads that workout into the screen.
        val activity = start(AddWorkoutActivity::class.java, WorkoutMode.OPEN, id)
        waitFor { shows(activity, "Cindy") }
        activity.topBarButton.performClick() // edit
        activity.nameText.setText("Karen")
        // Back while editing asks whether to leave; ok there leaves editing unsaved, so the title
        // returns to Cindy.
        activity.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick() // exit without save
        assertEquals("Cindy", activity.title.text.toString())

        activity.topBarButton.performClick() // edit again: only the note changes
        activity.notes.setText("light")
        activity.topBarButton.performClick() // save
        // The save runs off the main thread, so this waits for the note to land. The name must
        // still be Cindy, showing the dropped rename was not written with it.
        waitFor { offMainThread { MyApplication.db.timerDao().getAll() }.single().note == "light" }
        assertEquals("Cindy", timers.single().name)
    }

    @Test
    fun openedWorkoutIsDeleted() {
        val id = insert("Cindy", 1000)
        val activity = start(AddWorkoutActivity::class.java, WorkoutMode.OPEN, id)
        waitFor { shows(activity, "Cindy") }
        // In edit mode the delete action is offered; ok in its confirm dialog removes the row and
        // finishes the screen.
        activity.topBarButton.performClick()
        activity.deleteWorkout.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()
        waitFor { activity.isFinishing }
        assertTrue(timers.isEmpty())
    }

    @Test
    fun savedRunShowsRoundDifferencesAndSavesItsNote() {
        // Round times 30000 and 65000 ms with total 95000 for timer 1. The screen must show the
        // gap between rounds, 65 − 30 = +35 sec, and the total as 01:35.
        val id = offMainThread { MyApplication.db.previousWorkoutDao().insert(PreviousWorkout(null, Date(), arrayListOf(30000L, 65000L), "", "AMRAP", 95000L, 1)) }
        // The previous-workout id travels in the same timerSavedId extra, with no mode.
        val activity = start(ShowRoundActivity::class.java, null, id)
        waitFor { shows(activity, "+35 sec") }
        assertTrue(shows(activity, "01:35"))

        activity.findViewById<TextView>(R.id.notes).text = "felt good"
        activity.findViewById<View>(R.id.top_bar_button).performClick()
        // Checked against the stored row, since the note is written off the main thread.
        waitFor { offMainThread { MyApplication.db.previousWorkoutDao().getById(id).note } == "felt good" }
    }
}
