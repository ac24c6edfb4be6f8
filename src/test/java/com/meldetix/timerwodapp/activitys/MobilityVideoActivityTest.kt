/*
 * Runs MobilityVideoActivity for the routine named in the "mobilityRoutine" extra and moves
 * through a session by advancing the main looper's fake clock with idle(seconds), so countdowns
 * tick without real waiting. The tests follow one order: the screen opens on the first of eight
 * exercises, and a tap on tv_go or the video starts a get-ready countdown. Each exercise then runs
 * on its own timer, forward skips one, and the end shows the well-done text. While a session runs,
 * back shows exitDialog instead of leaving. A premium flag in the default shared preferences
 * leaves the banner out, and an unknown routine name ends the activity at once with result 41.
 */
package com.meldetix.timerwodapp.activitys

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.meldetix.timerwodapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import mobilityvideo.MobilityAdView
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MobilityVideoActivityTest {
    /**
     * Returns the controller rather than the activity, so a test can stop after create(), as the
     * unknown-routine case does, or run the full setup().
     */
    private fun open(routine: String) = Robolectric.buildActivity(
        MobilityVideoActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), MobilityVideoActivity::class.java).putExtra("mobilityRoutine", routine)
    )

    private fun MobilityVideoActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Moves the fake clock forward by the given seconds and runs every task due in that span, so a
     * 10 s countdown completes in idle(10); idle(0) runs only what is already due.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun routine8_opensStartsSkipsAndFinishes() {
        val activity = open("mobilityRoutine8").setup().get()
        assertFalse(activity.isFinishing) // the first video was copied from the module's assets
        assertTrue(activity.adContainer.getChildAt(0) is MobilityAdView) // no ad fills: the house banner shows
        assertEquals("Neck rolls", activity.text(R.id.exercises_name))
        assertEquals("1/8", activity.text(R.id.tvExerciseProgressIndicator))
        // The adapter holds the current exercise's instruction lines: three for neck rolls, the
        // chin drop first.
        assertEquals(3, activity.adapter.itemCount)
        assertEquals("Drop your chin to your chest", activity.adapter.items[0])

        // tv_go starts the session; one second later the get-ready overlay shows and canExit is
        // false.
        activity.findViewById<View>(R.id.tv_go).performClick()
        idle(1)
        assertEquals(View.VISIBLE, activity.getReady.visibility)
        assertFalse(activity.canExit)
        idle(10) // the get-ready countdown is over: the first exercise runs
        assertEquals("1/8", activity.text(R.id.tvExerciseProgressIndicator))

        // Forward skips the running exercise: name and counter move to the second of eight, and
        // the get-ready label reads "Next exercise".
        activity.findViewById<View>(R.id.ivForward).performClick()
        assertEquals("Shoulder circles", activity.text(R.id.exercises_name))
        assertEquals("2/8", activity.text(R.id.tvExerciseProgressIndicator))
        assertEquals("Next exercise", activity.text(R.id.get_ready_text))
        assertFalse(activity.isFinishing)

        idle(3 * 60 + 5) // the right side of the hip flexor stretch follows the left side
        assertEquals("5/8", activity.text(R.id.tvExerciseProgressIndicator))
        assertEquals("Switch sides", activity.text(R.id.get_ready_name_text))
        assertEquals("Right side", activity.text(R.id.exercises_side))

        // Eight more minutes carry the session past its last exercise, so the counter rests at
        // 8/8, the play button shows the well-done string, and canExit turns true so back
        // finishes.
        idle(8 * 60)
        assertEquals("8/8", activity.text(R.id.tvExerciseProgressIndicator))
        assertEquals(activity.getString(R.string.well_done), activity.text(R.id.tv_play_pause))
        assertTrue(activity.canExit)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tapPausesTheStepAndTheNextTapGoesOnFromItsTimeLeft() {
        val activity = open("mobilityRoutine8").setup().get()
        val video = activity.findViewById<View>(R.id.videoView)
        // Starting through the video view works like tv_go; after 10 s of get-ready and 20 s of
        // exercise, tv_go holds the first exercise's seconds left.
        video.performClick() // starts the session
        idle(10 + 20) // get ready, then 20 s of the first exercise
        val left = activity.text(R.id.tv_go)

        video.performClick()
        assertEquals(View.VISIBLE, activity.pauseOverlay.visibility)
        // While paused, neither the shown time nor the step changes, even after 10 s.
        idle(10)
        assertEquals(left, activity.text(R.id.tv_go)) // the step's time is held
        assertEquals("1/8", activity.text(R.id.tvExerciseProgressIndicator))

        video.performClick()
        assertEquals(View.INVISIBLE, activity.pauseOverlay.visibility)
        idle(0)
        val resumed = activity.text(R.id.tv_go).toInt() // the step's time left, to the second
        // The resumed value may sit up to one second below the paused one, hence the 0..1 range;
        // after that it counts down one per second, e.g. 25 becomes 23 over idle(2).
        assertTrue(left.toInt() - resumed in 0..1)
        idle(2)
        assertEquals((resumed - 2).toString(), activity.text(R.id.tv_go))
        assertEquals("1/8", activity.text(R.id.tvExerciseProgressIndicator))

        // Forward while paused advances to step 2 and hides the pause overlay, and the session
        // then runs on to its end within the next ten minutes.
        video.performClick() // paused again: forward still moves on
        activity.findViewById<View>(R.id.ivForward).performClick()
        assertEquals("2/8", activity.text(R.id.tvExerciseProgressIndicator))
        assertEquals(View.INVISIBLE, activity.pauseOverlay.visibility)

        idle(10 * 60)
        assertEquals("8/8", activity.text(R.id.tvExerciseProgressIndicator))
        assertEquals(activity.getString(R.string.well_done), activity.text(R.id.tv_play_pause))
    }

    @Test
    fun premium_noBanner_backWhileRunningAsksFirst_soundChoiceStored() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // commit() writes synchronously, so the flag is stored before setup() builds the activity
        // that reads it.
        prefs.edit().putBoolean(context.getString(R.string.remove_ads_50_off_sp), true).commit() // premium
        val activity = open("mobilityRoutine15").setup().get()
        idle(1)
        assertEquals(0, activity.adContainer.childCount)
        activity.findViewById<View>(R.id.sound).performClick()
        // The sound button stores false; the default true passed to getBoolean makes a missing key
        // fail the check.
        assertFalse(prefs.getBoolean(activity.getString(R.string.sound), true))

        activity.findViewById<View>(R.id.tv_go).performClick()
        idle(1)
        // Back during a running session keeps the activity open and shows exitDialog, and its ok
        // button then finishes the activity.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertTrue(activity.exitDialog.isShowing)
        activity.exitDialog.findViewById<View>(R.id.ok).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unknownRoutine_endsWithResult41() {
        // Only create() is run, as the activity finishes during creation for a routine name it
        // does not know; the expected result code is 41.
        val activity = open("mobilityRoutine9").create().get()
        assertTrue(activity.isFinishing)
        assertEquals(41, shadowOf(activity).resultCode)
    }
}
