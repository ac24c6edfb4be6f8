/*
 * Drives MainActivity's bottom tabs under Robolectric and checks what each tab's cards, rows and
 * preferences open. The screens checked are the squat challenge and camera, a mobility routine or
 * its download dialog, the language picker, the countdown setting and the payment screen. Every
 * click goes through tap(), which asserts the click was handled and then drains the main looper,
 * so posted fragment and dialog work has run before the next check. Launched screens are read from
 * the shadow's queue of started intents, one per nextStarted() call, in launch order.
 */
package com.meldetix.timerwodapp.activitys

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.Preference
import app.ads.ExerciseType
import app.ads.WorkoutTypeDialog
import com.meldetix.timerwodapp.ForegroundService
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.roomDb.TimerObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {

    /**
     * Runs every task already queued on the main looper without moving its clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Built in a field initializer, so JUnit's new instance per test gives each test its own
     * MainActivity, already created, started and resumed, with the looper drained.
     */
    private val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun tap(id: Int) {
        assertTrue(activity.findViewById<View>(id).performClick())
        idle()
    }

    /**
     * Pops the oldest intent not yet read, so two calls after two launches return them in launch
     * order; it gives null when nothing was started.
     */
    private fun nextStarted(): Intent = shadowOf(activity).nextStartedActivity

    /**
     * ForegroundService keeps its timer state statically (instance, timerState), so it is stopped
     * after each test to keep it from carrying into the next.
     */
    @After
    fun tearDown() = ForegroundService.stopTimer()

    @Test
    fun squatTabOpensTheChallengeAndTheCounterCameraMode() {
        tap(R.id.menuAi)
        tap(R.id.sc_card)
        assertEquals(SquatChallengeActivity::class.java.name, nextStarted().component!!.className)

        tap(R.id.counter_card)
        val camera = nextStarted()
        assertEquals(CameraActivity::class.java.name, camera.component!!.className)
        // The counter card opens the camera in mode 2, while the challenge's own start button
        // opens it in mode 1, so this extra is what tells the two entry points apart.
        assertEquals(2, camera.getIntExtra("squatChallengeMode", 0))
    }

    @Test
    fun mobilityRowWithoutTheModuleShowsTheDownloadDialog() {
        tap(R.id.menuMobility)
        tap(R.id.routine_8)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<View>(R.id.download) != null)
        // Without the split, the dialog is the outcome and no screen may be launched.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun mobilityRowWithTheModuleInstalledOpensThatRoutine() {
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        // Marks the app's own package as carrying the mobility_assets split and re-installs it
        // through the shadow package manager, so activity.packageManager reports the module as
        // present.
        info.splitNames = arrayOf("mobility_assets") // as Play installs the feature module
        shadowOf(activity.packageManager).installPackage(info)
        tap(R.id.menuMobility)
        tap(R.id.routine_15)
        val started = nextStarted()
        assertEquals(MobilityVideoActivity::class.java.name, started.component!!.className)
        assertEquals("mobilityRoutine15", started.getStringExtra("mobilityRoutine"))
    }

    @Test
    fun languagePickedOnTheSettingsTabShowsOnItsRowAndInTheNextScreen() {
        // Picking a language changes the process default Locale, so the old one is kept here and
        // restored in finally for the tests that follow.
        val locale = Locale.getDefault()
        try {
            tap(R.id.menuSettings)
            val settings = activity.settingsFragment
            val key = activity.getString(R.string.pref_language)
            // The click is sent straight to onPreferenceTreeClick, the path a tapped row takes, so
            // the picker opens without locating the row's view.
            settings.onPreferenceTreeClick(settings.findPreference<Preference>(key)!!)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.language_fr).performClick()
            idle()
            assertEquals("Français", settings.findPreference<Preference>(key)!!.summary)
            val flag = settings.listView.findViewById<ImageView>(R.id.flagImageView)
            // Only the resource id the flag drawable was created from is compared, taken from the
            // first flagImageView found in the list.
            assertEquals(R.drawable.flag_fr, shadowOf(flag.drawable).createdFromResId)

            // A freshly built MainActivity reads the stored language at creation, so its start
            // button already shows the French text.
            val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            assertEquals("DÉMARRER", next.findViewById<TextView>(R.id.start_timer_floating).text.toString())
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun settingsTabCountdownChangesTheTimersCountdownAndFullVersionOpensPayment() {
        tap(R.id.menuSettings)
        val settings = activity.settingsFragment
        fun click(key: Int) = settings.onPreferenceTreeClick(settings.findPreference<Preference>(activity.getString(key))!!)

        click(R.string.countdown_duration_key)
        val dialog = ShadowDialog.getLatestDialog() as WorkoutTypeDialog
        // The picker's value is an index into tabataRoundsValues, not milliseconds, so the index
        // of 5000 ms is looked up before the card click confirms it.
        dialog.tabataRoundsNpSec.value = dialog.tabataRoundsValues.indexOf(5000L)
        assertTrue(dialog.tabataRoundsCardTime.performClick())
        idle()

        ForegroundService.instance = null // as in a fresh process: no service left from other tests
        ForegroundService.stopTimer()
        // One AMRAP of 60 s; tapping the progress indicator starts it, and its total countdown
        // must be the 5 s picked in settings.
        val timer = Robolectric.buildActivity(TimerActivity::class.java,
            Intent(activity, TimerActivity::class.java).putExtra("timersList", arrayListOf(TimerObject(ExerciseType.AMRAP, arrayListOf(60000L)))))
            .setup().get()
        assertTrue(timer.findViewById<View>(R.id.progress_indicator).performClick())
        assertEquals(5000L, ForegroundService.timerState!!.totalCountdownMs)
        timer.finish()

        click(R.string.get_full_version_key)
        assertEquals(PaymentActivity::class.java.name, nextStarted().component!!.className)
    }
}
