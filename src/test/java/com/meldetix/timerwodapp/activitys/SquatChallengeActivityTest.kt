/*
 * Tests SquatChallengeActivity's day grid, restart and start button from the done_day and
 * timer_all_time_max_squat_level preferences. Each test sets these values before open() builds a
 * new activity, because the screen reads them when created. The tests expect a 30-day grid and an
 * offer of the day after done_day, with reps set by the day and the stored level. A confirmed
 * restart resets done_day to 0 and finishes, and start launches CameraActivity in mode 1 with the
 * day and rep count.
 */
package com.meldetix.timerwodapp.activitys

import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.meldetix.timerwodapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SquatChallengeActivityTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    private fun open() = Robolectric.buildActivity(SquatChallengeActivity::class.java).setup().get()

    private fun bottomTitle(activity: SquatChallengeActivity) =
        activity.findViewById<TextView>(R.id.squat_bottom_title).text.toString()

    @Test
    fun showsDayOneThenTheDayAfterTheStoredOneWithTheTestLevelsReps() {
        val first = open()
        assertEquals(30, first.findViewById<GridView>(R.id.squat_grid).adapter.count)
        assertEquals("Ready for day 1: 10 squats", bottomTitle(first))

        // apply() updates the in-memory preferences at once, and a second open() is needed because
        // the first screen read the old values: day 3 done at level 2 gives day 4 with 20 squats.
        prefs.edit().putInt(context.getString(R.string.done_day), 3)
            .putInt(context.getString(R.string.timer_all_time_max_squat_level), 2).apply()
        assertEquals("Ready for day 4: 20 squats", bottomTitle(open()))
    }

    @Test
    fun restartingTheChallengeAfterConfirmingStartsAgainFromDayOne() {
        prefs.edit().putInt(context.getString(R.string.done_day), 5).apply()
        val activity = open()
        activity.findViewById<View>(R.id.more_btn).performClick()
        activity.findViewById<View>(R.id.restart_challenge_btn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()

        // The default of -1 makes a missing key fail, so only a reset to 0 passes.
        assertEquals(0, prefs.getInt(context.getString(R.string.done_day), -1))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun startingTheDayOpensTheCameraWithThatDaysSquatsOnceNoAdShows() {
        prefs.edit().putInt(context.getString(R.string.done_day), 6).apply()
        val activity = open()
        activity.findViewById<View>(R.id.start_btn).performClick()
        // Drains the looper so the start button's posted work runs before the launched intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, started.component!!.className)
        assertEquals(1, started.getIntExtra("squatChallengeMode", 0))
        // With day 6 stored, the camera receives 6 as scDoneDay and 15 as the squat count.
        assertEquals(6, started.getIntExtra("scDoneDay", 0))
        assertEquals(15, started.getIntExtra("squatNum", 0))
    }
}
