/*
 * Follows the app from its launcher: SplashScreenActivity opens the next screen after 600 ms,
 * OnboardingActivity on a first start and TimerConfigActivity on a later one. A direct-executor
 * WorkManager is installed before each test, so work enqueued during the start is recorded in
 * memory and can be queried at once. Jobs begun at launch run on their own threads and post back,
 * so checks on them go through await(). The onboarding test walks the permission, language,
 * question and five swipe pages in order, storing the language and first-start flag in the default
 * shared preferences, and restores the default Locale afterwards.
 */
package com.meldetix.timerwodapp.activitys

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.meldetix.timerwodapp.MyApplication
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.fragments.FirstOBFragment
import com.meldetix.timerwodapp.fragments.FragmentOB5
import com.meldetix.timerwodapp.fragments.LanguageFragment
import com.meldetix.timerwodapp.fragments.QuestionFragment
import com.meldetix.timerwodapp.roomDb.offMainThread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale
import java.util.concurrent.Executor

/** The start: splash, the first-start onboarding and the second start's home. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun inMemoryWorkManager() {
        // A direct executor runs each task on the calling thread, so enqueueing finishes before
        // the call returns; setDelegate makes WorkManager.getInstance return this instance.
        val direct = Executor { it.run() }
        val config = Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, config, WorkManagerTaskExecutor(config.taskExecutor), true))
    }

    /** Starts the launcher and returns the screen it opens after 600 ms. */
    private fun startApp(): Intent {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertEquals("TimerWod", splash.findViewById<TextView>(R.id.tv).text.toString())
        // Moves the fake clock exactly 600 ms so the splash's delayed launch fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity
    }

    /** Waits (the start's jobs run on their own threads and finish on the main thread) until [done]. */
    private fun await(done: () -> Boolean) {
        // Up to ten seconds of real time, sleeping 50 ms and draining the looper each round; the
        // final assertTrue fails the test if done() never held.
        val deadline = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idle()
        }
        assertTrue(done())
    }

    @Test
    fun startRunsTheEntitlementCheckRemoteConfigAndReminders() {
        // a stale paid flag: the check against the (unpaid) store clears it
        prefs.edit().putBoolean(context.getString(R.string.remove_ads_50_off_sp), true).commit()
        startApp()
        // The stale flag is gone once MyApplication.isPremium reads false after the entitlement
        // check.
        await { !MyApplication.isPremium }
        val tags = WorkManager.getInstance(context).getWorkInfosByTag(context.getString(R.string.reactivation_tag)).get()
        // single() throws unless exactly one job carries the reactivation tag, and that job must
        // still be queued.
        assertEquals(WorkInfo.State.ENQUEUED, tags.single().state)
        assertTrue(prefs.contains(context.getString(R.string.user_install_date)))
        // the library view lists the default library's workouts
        await { offMainThread { MyApplication.libraryDb.timerDao().getAll().size } == 4 }
        val log = Robolectric.buildActivity(LogListActivity::class.java).setup().get()
        log.findViewById<View>(R.id.add_workout_from_library).performClick()
        await { log.items.size == 4 }
        // Names are sorted first, so the check does not depend on the order the log lists them.
        assertEquals(listOf("Burpee EMOM", "Cindy", "Fran", "Tabata Squats"), log.items.map { it.name }.sorted())
    }

    @Test
    fun firstStartGoesThroughTheOnboardingToTheMainScreenAndTheNextStartHome() {
        val locale = Locale.getDefault()
        try {
            val first = startApp()
            assertEquals(OnboardingActivity::class.java.name, first.component!!.className)
            val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, first).setup().get()
            fun page() = onboarding.supportFragmentManager.findFragmentById(R.id.fragment_contaiiner_view)
            // the permission page: "not now" goes on
            (page() as FirstOBFragment).notNow.performClick()
            idle()
            // the language page: Spanish, stored under the language preference's key
            (page() as LanguageFragment).esRow.performClick()
            // Picking the row and then pressing the small button stores the language code "es".
            onboarding.smallButton.performClick()
            idle()
            assertEquals("es", prefs.getString(context.getString(R.string.app_language_key), null))
            // the question page
            (page() as QuestionFragment).row1.performClick()
            assertTrue(MyApplication.rowOneSelected)
            onboarding.smallButton.performClick()
            idle()
            // the five pages, the next button on the last one only
            assertEquals(View.VISIBLE, onboarding.viewPager.visibility)
            // Pages 1 to 4 are reached by setting currentItem, and the next button stays hidden on
            // each until FragmentOB5 is loaded.
            for (i in 1..4) {
                assertEquals(View.GONE, onboarding.smallButton.visibility)
                onboarding.viewPager.currentItem = i
                idle()
            }
            assertTrue(onboarding.supportFragmentManager.fragments.any { it is FragmentOB5 })
            onboarding.smallButton.performClick()
            // Finishing onboarding writes isFirstStart as false, which is why the later startApp()
            // opens TimerConfigActivity.
            assertFalse(prefs.getBoolean(context.getString(R.string.isFirstStart), true))
            val main = shadowOf(onboarding).nextStartedActivity
            assertEquals(MainActivity::class.java.name, main.component!!.className)
            assertTrue(onboarding.isFinishing)
            val mainScreen = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
            assertEquals("EMPEZAR", mainScreen.findViewById<TextView>(R.id.start_timer_floating).text.toString()) // in Spanish
            assertEquals(TimerConfigActivity::class.java.name, startApp().component!!.className)
        } finally {
            Locale.setDefault(locale)
        }
    }
}
