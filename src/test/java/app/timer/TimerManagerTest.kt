/*
 * Runs TimerManager against a recording TimerEventListener on Robolectric's paused main looper.
 * `run` advances virtual time, so every tick the manager posts is captured in order without real
 * waiting. `start` mirrors the timer screen's setup: first the log flags, then copies of the
 * timers as timerList, then startCountdown on the originals, which the resume test later edits.
 * The tests cover several things: Tabata phase and round reports, pausing and resuming an AMRAP,
 * restarting a running manager, stopping through ForegroundService, and what a finished workout
 * writes to Room. Those database writes are awaited through a latch and read inside offMainThread.
 */
package app.timer

import android.content.Context
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.ads.ExerciseType
import app.ads.TimerEventListener
import app.ads.WorkoutPhase
import com.meldetix.timerwodapp.ForegroundService
import com.meldetix.timerwodapp.MyApplication
import com.meldetix.timerwodapp.roomDb.TimerEntry
import com.meldetix.timerwodapp.roomDb.TimerObject
import com.meldetix.timerwodapp.roomDb.offMainThread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TimerManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** Records what the manager reports, as the timer screen receives it. */
    private class Screen : TimerEventListener {
        val phases = ArrayList<WorkoutPhase>()
        val titles = ArrayList<String>()
        val clock = ArrayList<String>()
        var progress = 0
        var finished = false
        var saved: List<Any?> = emptyList()
        // Released when onWorkoutSummary runs. The tests wait on it with a timeout before reading
        // `saved`.
        val done = CountDownLatch(1)
        override fun onCancel() {}
        override fun onFinish() {}
        // An enabled title is stored alone; otherwise it is stored as "title:subTitle", so both
        // kinds of update can be told apart in `clock`.
        override fun onTitleChanged(title: String, subTitle: String, enabled: Boolean) { clock.add(if (enabled) title else "$title:$subTitle") }
        override fun onTypeChanged(type: ExerciseType, title: String, subTitle: String) { titles.add(title) }
        override fun onPhaseChanged(phase: WorkoutPhase) { phases.add(phase) }
        override fun onTimesUpdated(totalTime: Long, restTime: Long, timers: ArrayList<TimerObject>) {}
        override fun onRestChanged(rest: Long) {}
        override fun onProgressUpdated(percent: Int) { progress = percent }
        override fun onWorkoutEnded(justFinished: Boolean) { finished = justFinished }
        override fun onWorkoutSummary(previousWorkoutId: Long, timerId: Long, roundsTimer: TimerObject?, totalTime: Long, name: String) {
            saved = listOf(previousWorkoutId, timerId, totalTime, name); done.countDown()
        }
    }

    /**
     * idleFor moves the paused main looper's clock forward by ms and runs every message that falls
     * due.
     */
    private fun run(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun start(screen: Screen, vararg timers: TimerObject, logId: Long = -1) = start(screen, arrayListOf(*timers), logId)

    /** Sets up the manager as the timer screen does: the saved copy, then the working list. */
    private fun start(screen: Screen, timers: ArrayList<TimerObject>, logId: Long = -1): TimerManager {
        val manager = TimerManager(context, screen)
        // -1 means the run is not tied to a log entry; any other id marks the run as a redo of
        // that entry.
        manager.isWorkoutLogged = logId != -1L
        manager.workoutLogId = logId
        // timerList gets copies made by TimerObject(it), kept apart from the list that
        // startCountdown receives.
        manager.timerList = ArrayList(timers.map { TimerObject(it) })
        manager.startCountdown(timers)
        return manager
    }

    @Test
    fun tabataRunReportsPhasesRoundsAndTicksAndIsSavedToTheLog() {
        val screen = Screen()
        // Two rounds of 3000 ms work and 2000 ms rest are listed as four steps, 10000 ms in total.
        start(screen, TimerObject(ExerciseType.TABATA, arrayListOf(3000L, 2000L, 3000L, 2000L), 2, 3000, 2000))
        // 11000 ms covers the 10000 ms of steps with a margin for the end.
        run(11000)
        assertEquals(listOf(WorkoutPhase.WORK, WorkoutPhase.REST, WorkoutPhase.WORK, WorkoutPhase.REST), screen.phases)
        assertEquals(listOf("Round 1/2", "Round 1/2", "Round 2/2", "Round 2/2"), screen.titles)
        assertEquals(listOf("GO!", "00:02", "00:01", "Rest", "00:01", "GO!"), screen.clock.take(6))
        assertTrue(screen.finished)

        assertTrue(screen.done.await(10, TimeUnit.SECONDS))
        // `saved` holds the previous-workout id, the timer id, the total time and the name, in
        // that order.
        val (previousId, timerId, total, name) = screen.saved
        assertEquals(10000L, total)
        assertEquals("TABATA", name)
        offMainThread {
            val db = MyApplication.DatabaseHolder.getDb()
            assertEquals(ExerciseType.TABATA, db.timerDao().getById(timerId as Long).timerObjectList[0].exercisesType)
            assertEquals(timerId, db.previousWorkoutDao().getById(previousId as Long).timerId)
            // A run that is not a redo inserts exactly one timer entry.
            assertEquals(1, db.timerDao().getAll().size)
        }
    }

    @Test
    fun pausedAmrapResumesFromTheTimeLeftAndIsNotSavedWhenTheLogIsOff() {
        // With save_to_log off, the summary still arrives, but with -1 for both ids, as asserted
        // at the end.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("save_to_log", false).commit()
        val screen = Screen()
        val timers = arrayListOf(TimerObject(ExerciseType.AMRAP, arrayListOf(5000L)))
        val manager = start(screen, timers)
        run(2150)
        assertEquals("Amrap in 00:05", screen.titles[0])
        // pause and resume as the timer screen does
        manager.countDownTimer.cancel()
        // 2150 ms into the 5000 ms AMRAP the time left reads 3000, not 5000 − 2150 = 2850.
        assertEquals(3000L, manager.currentTimeMs)
        // While cancelled, 5000 ms of looper time must not move the timer.
        run(5000)
        // Resume works by writing the time left into the step and starting again.
        timers[0].timeSelectedList[0] = manager.currentTimeMs
        manager.startCountdown(timers)
        run(200)
        assertEquals("00:03", screen.clock.last())
        // Progress counts against the 5000 ms kept in timerList, not the 3000 ms restart: (5000 −
        // 3000 + 200) / 5000 = 44%.
        assertEquals(44, screen.progress)
        run(2600)
        assertTrue(!screen.finished)
        // Together with the check above, this puts the end between 2800 and 3200 ms after
        // resuming.
        run(400)
        assertTrue(screen.finished)
        assertTrue(screen.done.await(1, TimeUnit.SECONDS))
        // The total reported is the full 5000 ms, not only the time run after the resume.
        assertEquals(listOf(-1L, -1L, 5000L, "AMRAP"), screen.saved)
    }

    @Test
    fun aWorkoutStartedOnAManagerThatRanAnotherTakesItsOwnStepLengthAndCount() {
        val screen = Screen()
        val manager = start(screen, TimerObject(ExerciseType.AMRAP, arrayListOf(5000L)))
        run(1000)
        // started while the AMRAP still runs
        manager.startCountdown(arrayListOf(TimerObject(ExerciseType.EMOM, arrayListOf(2000L, 2000L, 2000L))))
        run(1000)
        assertEquals("Round 1/3", screen.titles.last())
        // 1000 ms into a 2000 ms EMOM step gives 50%, so progress uses the new step's length, not
        // the AMRAP's 5000 ms.
        assertEquals(50, screen.progress)

        // a list whose first step lasts 0 ms ends at once; the next workout still counts its own step
        val other = Screen()
        val next = start(other, TimerObject(ExerciseType.AMRAP, arrayListOf(0L)))
        next.startCountdown(arrayListOf(TimerObject(ExerciseType.AMRAP, arrayListOf(4000L))))
        run(1000)
        // 1000 ms of a 4000 ms step gives 25%.
        assertEquals(25, other.progress)
    }

    @Test
    fun serviceRunsInTheForegroundAndStopTimerEndsTheWorkout() {
        val service = Robolectric.buildService(ForegroundService::class.java).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        val screen = Screen()
        ForegroundService.timerState = start(screen, TimerObject(ExerciseType.FOR_TIME, arrayListOf(5000L)))
        // Both static references point to the same manager, so the test can see stopTimer clear
        // each of them.
        TimerManager.instance = ForegroundService.timerState
        run(1500)
        ForegroundService.stopTimer()
        val ticks = screen.clock.size
        run(6000)
        // No clock update arrives in 6000 ms, well past the 3500 ms the FOR_TIME step had left.
        assertEquals(ticks, screen.clock.size)
        assertTrue(!screen.finished)
        assertNull(ForegroundService.timerState)
        assertNull(TimerManager.instance)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun redoneWorkoutAddsOnlyARunUnderItsLogEntry() {
        val db = MyApplication.DatabaseHolder.getDb()
        val amrap = TimerObject(ExerciseType.AMRAP, arrayListOf(2000L))
        // The entry dated Date(1000) is inserted first; its id becomes logId, and the later date
        // check shows that the redo moved the date forward.
        val id = offMainThread { db.timerDao().insert(TimerEntry(null, Date(1000), arrayListOf(amrap), "", "Fran", true)) }
        val screen = Screen()
        start(screen, TimerObject(amrap), logId = id)
        run(2500)
        assertTrue(screen.done.await(10, TimeUnit.SECONDS))
        assertEquals(id, screen.saved[1])
        offMainThread {
            // A redo adds no timer entry; it adds one previous-workout row of 2000 ms under the
            // existing id.
            assertEquals(1, db.timerDao().getAll().size)
            assertTrue(db.timerDao().getById(id).date.time > 1000)
            assertEquals(listOf(2000L), db.previousWorkoutDao().getPreviousWorkoutByTimerId(id).map { it.totalTime })
        }
    }
}
