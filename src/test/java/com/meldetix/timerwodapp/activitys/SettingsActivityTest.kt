/*
 * Tests SettingsActivity's preference screen: the countdown dialog, the voice switch and the
 * remove-ads upgrade against Qonversion.shared. Each test gets a fresh activity from the field
 * initializers and finds the SettingsFragment by its container id. It reads results from the
 * default shared preferences that the fragment writes. Preferences are clicked by key through
 * click(), which returns the preference so its summary or visibility can be checked afterwards.
 * The paid state is reset after each test.
 */
package com.meldetix.timerwodapp.activitys

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.RecyclerView
import com.meldetix.timerwodapp.R
import com.qonversion.android.sdk.Qonversion
import intervals.IntervalGenerator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @After
    fun unpaid() = Qonversion.shared.setPaidForTesting(false)

    private val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    private val fragment = activity.supportFragmentManager.findFragmentById(R.id.settings) as SettingsActivity.SettingsFragment
    private val prefs = PreferenceManager.getDefaultSharedPreferences(activity)

    /**
     * Preference.performClick runs the preference's click handling without any view, so no row
     * needs to be scrolled into sight.
     */
    private fun click(key: String): Preference = fragment.findPreference<Preference>(key)!!.also { it.performClick() }

    @Test
    fun countdownPickedInTheDialogIsStoredAndShown() {
        val countdown = click("countdown_time")
        val dialog = fragment.dialog
        assertTrue(dialog.isShowing)
        // The picker's value is an index; the stored time must be the entry at index 3 of
        // tabataRoundsValues, and the summary shows it through IntervalGenerator.formatTime.
        dialog.tabataRoundsNpSec.value = 3
        val picked = dialog.tabataRoundsValues[3]
        dialog.tabataRoundsCardTime.performClick()

        assertEquals(picked, prefs.getLong("countdown_time", 0L))
        assertEquals(IntervalGenerator.formatTime(picked), countdown.summary.toString())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun voiceSwitchStartsOnAndStoresItsNewState() {
        val list = fragment.listView
        // The preference's order is used as its adapter position, which matches when the list
        // shows rows in declared order from the top.
        val position = fragment.preferenceScreen.findPreference<Preference>("voice")!!.order
        // Drains the looper so the list has laid out and bound its view holders before one is
        // looked up.
        shadowOf(activity.mainLooper).idle()
        val holder = list.findViewHolderForAdapterPosition(position) as PreferenceViewHolder
        val switch = holder.findViewById(R.id.switchWidget) as SwitchCompat
        assertTrue(switch.isChecked)
        switch.performClick()
        assertFalse(prefs.getBoolean("voice", true))
    }

    @Test
    fun upgradeAgainstTheUnpaidStandInLeavesTheAppUnpaid() {
        val removeAds = click("remove_ads")
        fragment.premiumDialog.findViewById<View>(R.id.upgrade).performClick()
        shadowOf(activity.mainLooper).idle()

        // An unpaid upgrade stores nothing, keeps the remove_ads row visible and leaves the screen
        // open.
        assertFalse(prefs.getBoolean("remove_ads_50_off_sp", false))
        assertTrue(removeAds.isVisible)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun paidUpgradeStoresTheFlagAndReportsThePurchaseToTheOpener() {
        Qonversion.shared.setPaidForTesting(true)
        click("remove_ads")
        assertTrue(fragment.premiumDialog.findViewById<View>(R.id.upgrade).isClickable)
        fragment.premiumDialog.findViewById<View>(R.id.upgrade).performClick()

        assertTrue(prefs.getBoolean("remove_ads_50_off_sp", false))
        assertTrue(activity.isFinishing)
        // A paid upgrade finishes the activity with result 21, and here it completes without the
        // looper being idled.
        assertEquals(21, shadowOf(activity).resultCode)
    }
}
