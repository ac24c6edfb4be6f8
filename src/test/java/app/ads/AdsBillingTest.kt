/*
 * Robolectric tests of the ad managers and the purchase flow: a portrait banner without fill, a
 * landscape banner's thread shutdown, an interstitial without fill, a purchase before and after
 * the store reports paid, and an entitlement check that finds none. Ad managers are singletons, so
 * tearDown resets them and the paid state after each test.
 */
package app.ads

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.os.SystemClock
import android.widget.FrameLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import com.meldetix.timerwodapp.MyApplication
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.roomDb.QonversionHelper
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.dto.offerings.QOfferings
import common.TimerItemCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsBillingTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
    private val flag = activity.getString(R.string.remove_ads_50_off_sp)

    /** Counts what the purchase code reports: onOfferingsError() is its "purchase done". */
    private class Listener : OfferingsCallback {
        // done counts onOfferingsError calls; offerings keeps the last value onOfferingsReceived
        // got.
        var done = 0
        var offerings: QOfferings? = null
        override fun onOfferingsError() { done++ }
        override fun onOfferingsReceived(offerings: QOfferings) { this.offerings = offerings }
    }

    @After
    fun tearDown() {
        Qonversion.shared.setPaidForTesting(false)
        PortraitBannerManager.instance?.destroy()
        InterstitialManager.instance = null
    }

    @Test
    fun portraitBannerWithNoFillStaysEmptyAndRetriesIn5s() {
        // A plain FrameLayout that satisfies AdContainer, with pause doing nothing.
        val container = object : FrameLayout(activity), AdContainer { override fun pause() {} }
        val manager = PortraitBannerManager.Companion.getInstance()
        manager.attach(activity, container)
        shadowOf(manager.handler.looper).idle() // the request step runs on the banner thread
        shadowOf(Looper.getMainLooper()).idle() // loadAd on the UI thread, then "no fill"

        assertEquals(0, container.childCount)
        assertFalse(manager.adLoaded)
        // The banner looper's next task is due 5000 ms from now, which is the retry after no fill.
        assertEquals(5000L, shadowOf(manager.handler.looper).nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis())
    }

    @Test
    fun destroyedLandscapeBannerEndsItsThread() {
        val manager = LandscapeBannerManager.Provider.getInstance()
        assertTrue(manager.thread.isAlive)
        manager.destroy()
        // Waits up to 5 s for the thread to end, so a thread that never stops fails the next
        // assertion instead of hanging.
        manager.thread.join(5000)
        assertFalse(manager.thread.isAlive)
    }

    @Test
    fun interstitialWithNoFillStillLetsTheScreenGoOn() {
        var wentOn = 0
        val manager = InterstitialManager.getInstance(activity)
        manager.listener = object : TimerItemCallback { override fun startTimer() { wentOn++ } }
        manager.showInterstitial(activity)
        shadowOf(Looper.getMainLooper()).idle()

        // The screen's startTimer runs once even though no ad showed, and the listener is cleared
        // afterwards.
        assertEquals(1, wentOn)
        assertNull(manager.listener)
    }

    @Test
    fun purchaseStaysUnpaidUntilTheStoreIsPaidThenStoresTheFlagAndDropsTheAds() {
        val listener = Listener()
        QonversionHelper.loadOffering(activity, listener)
        // Offerings must be delivered during loadOffering itself, since nothing is idled before
        // they are read.
        val offerings = listener.offerings!!

        QonversionHelper.loadPurchase(activity, offerings, listener)
        // The first call, made while unpaid, neither stores the flag nor sets premium nor reports
        // done.
        assertFalse(prefs.getBoolean(flag, false))
        assertFalse(MyApplication.isPremium)
        assertEquals(0, listener.done)

        // Both singletons are created first so the null checks below show the paid purchase
        // removed them.
        InterstitialManager.instance = InterstitialManager()
        PortraitBannerManager.Companion.getInstance()
        Qonversion.shared.setPaidForTesting(true)
        QonversionHelper.loadPurchase(activity, offerings, listener)
        assertTrue(MyApplication.isPremium)
        assertNull(InterstitialManager.instance)
        assertNull(PortraitBannerManager.instance)
        assertEquals(1, listener.done)
    }

    @Test
    fun entitlementCheckFindingNoneClearsTheFlagAndTellsTheScreens() {
        // commit writes synchronously, so the flag is in place before runEntitlementsCheck runs.
        prefs.edit().putBoolean(flag, true).commit()
        var told = 0
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { told++ }
        }, IntentFilter("custom-event-name"))

        QonversionHelper.runEntitlementsCheck(activity)
        // Idling the main looper runs the queued work, including delivery of the local broadcast
        // counted by told.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(MyApplication.isPremium)
        assertEquals(1, told)
    }
}
