/*
 * Drives the workout-type dialog under Robolectric the way a user would: it taps cards and sets
 * number-picker indexes, then checks the TimerObject that each Add hands to the ConfigRowListener.
 * A second test checks IntervalGenerator's picker lists and its time formats. The dialog is built
 * once per test instance on a set-up Activity. `added` collects every onItemAdded call in order,
 * so the second workout in a test is read at index 1. Each picker index is set between two taps on
 * the same card, and card text is read only after the second tap.
 */
package app.ads

import android.app.Activity
import android.view.View
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.roomDb.TimerObject
import common.IntervalType
import intervals.IntervalGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorkoutTypeDialogTest {
    /**
     * Filled only by onItemAdded; the other two callbacks do nothing, so duration and update
     * events go unchecked here.
     */
    private val added = ArrayList<TimerObject>()
    private val dialog = WorkoutTypeDialog(Robolectric.buildActivity(Activity::class.java).setup().get(),
        object : ConfigRowListener {
            override fun onItemAdded(config: TimerObject) { added.add(config) }
            override fun onDurationChanged(value: Long) {}
            override fun onItemUpdated(itemIndex: Int, config: TimerObject) {}
        })

    /**
     * performClick returns true only when a click listener handled the tap, so tapping a view with
     * no listener fails the test at once.
     */
    private fun tap(id: Int) = assertTrue(dialog.findViewById<View>(id).performClick())

    @Test
    fun addModeReportsTheChosenEmomAndTabata() {
        dialog.show()
        dialog.resetToAddMode()
        tap(R.id.card_emom)
        tap(R.id.interval_card_time)
        // The picker holds an index into intervalValues, not milliseconds, so the wanted time is
        // turned into its position; indexOf gives -1 if the value is not in the list.
        dialog.intervalNpSec.value = dialog.intervalValues.indexOf(120000L)
        tap(R.id.interval_card_time)
        tap(R.id.duration_card_time)
        dialog.durationNpSec.value = dialog.durationValues.indexOf(600000L)
        tap(R.id.duration_card_time)
        // A 600000 ms duration at a 120000 ms interval reads as 10:00, and 600000 / 120000 gives
        // the 5 rounds.
        assertEquals("10:00 (5 rounds)", dialog.durationCardTime.text.toString())
        tap(R.id.add_button)
        assertEquals(ExerciseType.EMOM, added[0].exercisesType)
        // EMOM keeps one 120000 ms entry per round, five in all.
        assertEquals(List(5) { 120000L }, added[0].timeSelectedList)

        dialog.show()
        // resetToAddMode is called again so that the second workout is also built in add mode
        // after the first was added.
        dialog.resetToAddMode()
        tap(R.id.card_tabata)
        tap(R.id.tabata_round_card_time)
        dialog.tabataRoundsNpSec.value = dialog.tabataRoundsValues.indexOf(5L)
        tap(R.id.tabata_round_card_time)
        tap(R.id.interval_card_time)
        dialog.intervalNpSec.value = dialog.intervalValues.indexOf(30000L)
        tap(R.id.interval_card_time)
        tap(R.id.duration_card_time)
        dialog.durationNpSec.value = dialog.durationValues.indexOf(15000L)
        tap(R.id.duration_card_time)
        tap(R.id.add_button)
        assertEquals(ExerciseType.TABATA, added[1].exercisesType)
        // Tabata interleaves work and rest for each round: 30000, 15000 repeated five times, ten
        // entries. The round count is kept separately as 5.
        assertEquals(List(5) { listOf(30000L, 15000L) }.flatten(), added[1].timeSelectedList)
        assertEquals(5L, added[1].rounds)
    }

    @Test
    fun pickerListsHoldTheDefaultsAndTimesReadAsMinutesAndSeconds() {
        // generateIntervals fills the list it is given, so this helper hands it a fresh list for
        // each check.
        fun values(start: Long, end: Long, type: IntervalType) =
            ArrayList<Long>().also { IntervalGenerator.generateIntervals(start, end, it, type, true) }
        assertTrue(values(60000, 240000, IntervalType.AMRAP).contains(600000L))
        assertTrue(values(60000, 240000, IntervalType.FOR_TIME).containsAll(listOf(300000L, 6060000L)))
        assertTrue(values(60000, 300000, IntervalType.EMOM_EVERY).contains(60000L))
        assertTrue(values(60000, 0, IntervalType.EMOM_FOR).contains(600000L))
        assertTrue(values(60000, 600000, IntervalType.REST).contains(150000L))
        assertTrue(values(1000, 9000, IntervalType.TABATA).containsAll(listOf(20000L, 10000L)))
        assertTrue(values(1000, 9000, IntervalType.INTERVAL).contains(10000L))
        assertTrue(values(1, 0, IntervalType.TABATA_ROUND).containsAll(listOf(8L, 5L)))
        assertTrue(values(0, 0, IntervalType.COUNTDOWN).containsAll(listOf(0L, 10000L)))

        // formatTime has no hour field, so 6060000 ms, which is 101 minutes, reads "101:00".
        // setTimerHour adds hours: 3723000 ms, which is 1 h 2 min 3 s, gives "1:02:03", and 20000
        // gives "00:20".
        assertEquals("01:30", IntervalGenerator.formatTime(90000))
        assertEquals("101:00", IntervalGenerator.formatTime(6060000))
        assertEquals("1:02:03", IntervalGenerator.setTimerHour(3723000))
        assertEquals("00:20", IntervalGenerator.setTimerHour(20000))
    }
}
