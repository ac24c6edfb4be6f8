/*
 * Tests the four NotificationScheduler workers, ReminderManager's scheduling and LtvWorker against
 * a WorkManager whose executors run everything on the calling thread. The workers are built
 * directly with hand-made WorkerParameters, and their doWork or startWork is called. The shadow
 * NotificationManager is then read for ids 155 to 158. Each reminder's condition comes from two
 * preferences written before the run: the notifications_ac flag and the last active time.
 */
package com.meldetix.timerwodapp

import android.app.NotificationManager
import android.content.Context
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.meldetix.timerwodapp.activitys.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import reminder.ReminderManager
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/** The reminder workers (built by hand: work-testing is not served), their scheduler and LtvWorker. */
@RunWith(RobolectricTestRunner::class)
class ReminderWorkersTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Runs each task at once on the caller, so enqueue and cancel have finished before the next
     * line reads work state.
     */
    private val direct = Executor { it.run() }
    private val day = TimeUnit.DAYS.toMillis(1)

    /**
     * Each call gives a random id, no input, no tags and run attempt 0. The progress and
     * foreground updaters return futures already completed with null, so any call to them returns
     * at once.
     */
    private fun params() = WorkerParameters(
        UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0,
        direct, WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(),
        ProgressUpdater { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } },
        ForegroundUpdater { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } })

    /**
     * Takes the state of the last WorkInfo for the tag, or null when nothing was ever enqueued
     * under it.
     */
    private fun tagState(tagId: Int): WorkInfo.State? =
        WorkManager.getInstance(context).getWorkInfosByTag(context.getString(tagId)).get().lastOrNull()?.state

    @Before
    fun inMemoryWorkManager() {
        val config = Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build()
        // setDelegate makes WorkManager.getInstance return this instance; a new one is set before
        // each test.
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, config, WorkManagerTaskExecutor(config.taskExecutor), true))
    }

    /** Sets the flag and the last activity, runs the four workers and returns the shown ids. */
    private fun runWorkers(notificationsAc: Boolean, daysAway: Long): Set<Int> {
        prefs.edit().putBoolean(context.getString(R.string.notifications_ac), notificationsAc)
            .putLong(context.getString(R.string.last_active_time), System.currentTimeMillis() - daysAway * day - 60000).commit()
        // Clears notifications from the previous call, so the returned set reflects this run only.
        context.getSystemService(NotificationManager::class.java).cancelAll()
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        for (worker in listOf(`NotificationScheduler$FinishOBWorker`(context, params()),
                `NotificationScheduler$ReactivationWorker`(context, params()),
                `NotificationScheduler$TrySquatTestWorker`(context, params()),
                `NotificationScheduler$WODReminderWorker`(context, params()))) {
            // Each worker must report success, even when it shows nothing.
            assertEquals(ListenableWorker.Result.success(), worker.doWork())
        }
        // the WOD reminder is posted from its own thread
        val deadline = System.currentTimeMillis() + 5000
        // Waits only when 158 is expected (flag off and at least a day away), for at most 5 s.
        while (daysAway >= 1 && !notificationsAc && manager.getNotification(158) == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return (155..158).filter { manager.getNotification(it) != null }.toSet()
    }

    @Test
    fun eachReminderShowsOnlyWhenItsConditionHolds() {
        // With the flag off, 156 shows every time, 158 is added from one day away and 155 by eight
        // days; with the flag on, only 157 shows.
        assertEquals(setOf(156), runWorkers(notificationsAc = false, daysAway = 0))
        assertEquals(setOf(156, 158), runWorkers(notificationsAc = false, daysAway = 1))
        assertEquals(setOf(155, 156, 158), runWorkers(notificationsAc = false, daysAway = 8))
        assertEquals(setOf(157), runWorkers(notificationsAc = true, daysAway = 8))

        // a tap opens the launcher, telling it which reminder it was
        val tap = shadowOf(shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(157).contentIntent).savedIntent
        // The content intent targets SplashScreenActivity and carries the finish_ob tag under the
        // not_type_int key.
        assertEquals(SplashScreenActivity::class.java.name, tap.component!!.className)
        assertEquals(context.getString(R.string.finish_ob_tag), tap.getStringExtra(context.getString(R.string.not_type_int)))
    }

    @Test
    fun schedulerEnqueuesAndCancelsRemindersByTag() {
        // After scheduleAll, each of the four tags has enqueued work.
        ReminderManager.scheduleAll(context)
        for (tag in listOf(R.string.finish_ob_tag, R.string.reactivation_tag, R.string.try_squat_tag, R.string.wod_tag)) {
            assertEquals(WorkInfo.State.ENQUEUED, tagState(tag))
        }
        ReminderManager(context).cancelWorkout()
        ReminderManager(context).cancelSquatTest()
        // cancelWorkout cancels the wod tag and cancelSquatTest cancels the try-squat tag;
        // reactivation stays enqueued.
        assertEquals(WorkInfo.State.CANCELLED, tagState(R.string.wod_tag))
        assertEquals(WorkInfo.State.CANCELLED, tagState(R.string.try_squat_tag))
        assertEquals(WorkInfo.State.ENQUEUED, tagState(R.string.reactivation_tag))
    }

    @Test
    fun ltvWorkerLogsTheOneDayValueOnceAfterADay() {
        // Robolectric's ShadowLog captures Log calls, so the event is counted from the lines
        // logged under the FirebaseAnalytics tag.
        fun ltvEvents() = ShadowLog.getLogsForTag("FirebaseAnalytics").count { it.msg.contains("ltv_1_day value=2.5") }
        // The value is stored as a long preference holding the double's raw bits.
        prefs.edit().putLong(context.getString(R.string.ltv_1), java.lang.Double.doubleToLongBits(2.5))
            .putLong(context.getString(R.string.user_install_date), System.currentTimeMillis() - day / 2).commit()
        // Half a day after install, the worker logs nothing and leaves the ltv_1_day_0 flag unset.
        LtvWorker(context, params()).startWork().get(5, TimeUnit.SECONDS)
        assertEquals(0, ltvEvents())
        assertFalse(prefs.getBoolean(context.getString(R.string.ltv_1_day_0), false))

        prefs.edit().putLong(context.getString(R.string.user_install_date), System.currentTimeMillis() - 2 * day).commit()
        LtvWorker(context, params()).startWork().get(5, TimeUnit.SECONDS)
        // Two runs two days after install log the event only once, and the flag ends up set.
        LtvWorker(context, params()).startWork().get(5, TimeUnit.SECONDS)
        assertEquals(1, ltvEvents())
        assertTrue(prefs.getBoolean(context.getString(R.string.ltv_1_day_0), false))
    }
}
