/*
 * Starts MainActivity and MIXActivity under Robolectric. It checks tab switching, that an AMRAP
 * picked in the timer tab starts TimerActivity and is restored on the next launch, and that the
 * mix editor adds, stores and reorders sessions. A started TimerActivity is read back from the
 * shadow's next started intent and its "timersList" extra. Each tap idles the main looper so that
 * posted work lands before the assertions.
 */
package com.meldetix.timerwodapp.activitys

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.ads.ExerciseType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.roomDb.TimerObject
import common.MixMode
import intervals.IntervalGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup takes the activity through create, start and resume; idle then runs what those steps
     * posted.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun android.app.Activity.tap(id: Int) {
        assertTrue(findViewById<View>(id).performClick())
        idle()
    }

    @Suppress("UNCHECKED_CAST")
    private fun android.app.Activity.startedTimers(): ArrayList<TimerObject> {
        // nextStartedActivity takes the intent off the shadow's queue; if nothing was started, the
        // test fails here.
        val started = shadowOf(this).nextStartedActivity
        assertEquals(TimerActivity::class.java.name, started.component!!.className)
        return started.getSerializableExtra("timersList") as ArrayList<TimerObject>
    }

    @Test
    fun startsOnTheTimerTabAndATabTapShowsThatFragment() {
        val activity = start()
        // At launch only the timer fragment is visible.
        assertFalse(activity.timerFragment.isHidden)
        assertTrue(activity.mobilityFragment.isHidden && activity.challengeFragment.isHidden && activity.settingsFragment.isHidden)

        activity.tap(R.id.menuAi)
        assertFalse(activity.challengeFragment.isHidden)
        assertTrue(activity.timerFragment.isHidden)
    }

    @Test
    fun anAmrapSetInThePickerStartsTheTimerAndIsThereAgainNextTime() {
        val activity = start()
        activity.tap(R.id.amrap_type)
        activity.tap(R.id.interval_card_time)
        // Sets the picker to the index of 900000 ms, fifteen minutes.
        activity.findViewById<NumberPicker>(R.id.np_work).value = activity.timerFragment.intervalValues.indexOf(900000L)
        activity.tap(R.id.interval_card_time)
        // not premium: the interstitial is tried first; it does not fill and the timer starts
        activity.tap(R.id.start_timer_floating)

        val timers = activity.startedTimers()
        assertEquals(ExerciseType.AMRAP, timers[0].exercisesType)
        assertEquals(listOf(900000L), timers[0].timeSelectedList)

        // A second MainActivity in the same test shows the AMRAP chosen in the first.
        val again = start()
        assertEquals(IntervalGenerator.formatTime(900000L), again.findViewById<TextView>(R.id.interval_card_time).text.toString())
        assertEquals(ExerciseType.AMRAP, again.timerFragment.timerObject.exercisesType)
    }

    @Test
    fun mixAddsASessionAndNextStartsTheTimerWithTheWholeStoredList() {
        val intent = Intent(Intent.ACTION_MAIN).setClassName("com.meldetix.timerwodapp", MIXActivity::class.java.name)
            .putExtra("MixMode", MixMode.PLAY)
        val mix = Robolectric.buildActivity(MIXActivity::class.java, intent).setup().get()
        // PLAY mode opens with four stored sessions.
        assertEquals(4, mix.timerObjects.size)

        mix.tap(R.id.add_session)
        // Dialog views are clicked directly, without idling in between.
        assertTrue(mix.editDialog.findViewById<View>(R.id.card_amrap).performClick())
        assertTrue(mix.editDialog.findViewById<View>(R.id.add_button).performClick())
        assertEquals(5, mix.timerObjects.size)

        mix.tap(R.id.next_button)
        val timers = mix.startedTimers()
        // The four stored sessions come first and the new AMRAP is appended last.
        assertEquals(listOf(ExerciseType.EMOM, ExerciseType.REST, ExerciseType.AMRAP, ExerciseType.TABATA, ExerciseType.AMRAP),
            timers.map { it.exercisesType })
        // The mix list is stored as Gson JSON; the TypeToken keeps the element type for decoding.
        val stored: ArrayList<TimerObject> = Gson().fromJson(
            PreferenceManager.getDefaultSharedPreferences(mix).getString(mix.getString(R.string.mix_list_key), null),
            object : TypeToken<ArrayList<TimerObject>>() {}.type)
        assertEquals(5, stored.size)
    }

    @Test
    fun mixDragTakesTheLastSessionUpTwoPlaces() {
        // The tall screen lays out every row, so view holders exist for positions 1 and 3.
        RuntimeEnvironment.setQualifiers("h1200dp") // all four sessions in view
        val intent = Intent(Intent.ACTION_MAIN).setClassName("com.meldetix.timerwodapp", MIXActivity::class.java.name)
            .putExtra("MixMode", MixMode.PLAY)
        val mix = Robolectric.buildActivity(MIXActivity::class.java, intent).setup().get().also { idle() }
        val list = mix.recyclerview
        val last = list.findViewHolderForAdapterPosition(3)!!
        val x = last.itemView.left + 5f
        val y = last.itemView.top + 5f
        val to = list.findViewHolderForAdapterPosition(1)!!.itemView.top - 5f // just above the second row
        fun touch(action: Int, atY: Float) {
            // Each event has down time 0, event time 0 and meta state 0.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, atY, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        // The DOWN comes before startDrag so the drag has a touch to follow.
        touch(MotionEvent.ACTION_DOWN, y)
        mix.timerAdapter.itemTouchHelper.startDrag(last) // what a long press starts
        var atY = y
        // Moves of 15 px each, with 50 ms idled after every move, up to the target and no further.
        while (atY > to) { atY = maxOf(to, atY - 15); touch(MotionEvent.ACTION_MOVE, atY) } // a finger's move
        touch(MotionEvent.ACTION_UP, to)

        // TABATA moves from last place to second: EMOM, REST, AMRAP, TABATA becomes EMOM, TABATA,
        // REST, AMRAP.
        assertEquals(listOf(ExerciseType.EMOM, ExerciseType.TABATA, ExerciseType.REST, ExerciseType.AMRAP),
            mix.timerObjects.map { (it as TimerObject).exercisesType })
    }
}
