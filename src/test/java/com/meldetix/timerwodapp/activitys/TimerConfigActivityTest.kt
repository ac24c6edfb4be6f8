/*
 * Tests TimerConfigActivity's timer setup: choosing a workout type in the bottom navigation,
 * editing it in WorkoutTypeDialog, and the TimerObject list the start button sends to
 * TimerActivity under "timersList". The dialog's number pickers hold indices into their value
 * lists, so each test looks up the index of the milliseconds it wants. Edits applied with the
 * dialog's add button change the timer, while a dialog dismissed without it leaves the timer as it
 * was.
 */
package com.meldetix.timerwodapp.activitys

import android.view.View
import android.widget.TextView
import app.ads.ExerciseType
import app.ads.WorkoutTypeDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.roomDb.TimerObject
import common.MixMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The older home screen the splash opens on a second start. */
@RunWith(RobolectricTestRunner::class)
class TimerConfigActivityTest {
    private val activity = Robolectric.buildActivity(TimerConfigActivity::class.java).setup().get()

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun emomEditedToTwelveRoundsStartsTheTimerWithIt() {
        // Setting selectedItemId switches the screen as a tap on the EMOM tab would, and the
        // default shown is 10 rounds.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.emom
        assertEquals("10 rounds", text(R.id.one_exercises_sets_text))
        activity.findViewById<View>(R.id.one_exercises_btn).performClick()
        val dialog = ShadowDialog.getLatestDialog() as WorkoutTypeDialog
        // The first click opens the duration card for editing, and the second closes it on the
        // picked 720000 ms.
        dialog.findViewById<View>(R.id.duration_card_time).performClick()
        dialog.durationNpSec.value = dialog.durationValues.indexOf(720000L)
        dialog.findViewById<View>(R.id.duration_card_time).performClick()
        dialog.findViewById<View>(R.id.add_button).performClick()
        assertEquals("12 rounds", text(R.id.one_exercises_sets_text))

        activity.findViewById<View>(R.id.start_timer_floating).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TimerActivity::class.java.name, started.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val timers = started.getSerializableExtra("timersList") as ArrayList<TimerObject>
        assertEquals(ExerciseType.EMOM, timers[0].exercisesType)
        // 720000 ms at 60000 ms per round gives twelve rounds, sent as a list of twelve 60000 ms
        // entries.
        assertEquals(List(12) { 60000L }, timers[0].timeSelectedList)
    }

    @Test
    fun closingTheDialogWithoutUpdateKeepsTheTimer() {
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tabata
        activity.findViewById<View>(R.id.one_exercises_btn).performClick()
        val dialog = ShadowDialog.getLatestDialog() as WorkoutTypeDialog
        val work = dialog.findViewById<View>(R.id.interval_card_time)
        // The interval card is opened only if it is not already in editing state, so the second
        // click always closes it.
        if (!dialog.intervalEditing) work.performClick()
        dialog.intervalNpSec.value = dialog.intervalValues.indexOf(8000L)
        work.performClick() // the card closes on 00:08
        dialog.dismiss()

        activity.findViewById<View>(R.id.start_timer_floating).performClick()
        @Suppress("UNCHECKED_CAST")
        val timers = shadowOf(activity).nextStartedActivity.getSerializableExtra("timersList") as ArrayList<TimerObject>
        // Work stays at 20000 ms, not the 8000 ms picked, because the dialog was dismissed without
        // add.
        assertEquals(20000L, timers[0].work)
    }

    @Test
    fun customCardOpensTheMultiTimerScreen() {
        activity.findViewById<View>(R.id.custom_card).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MIXActivity::class.java.name, started.component!!.className)
        // The custom card passes MixMode.PLAY as a serializable extra to MIXActivity.
        assertEquals(MixMode.PLAY, started.getSerializableExtra("MixMode"))
    }
}
