package app.ads

import android.app.Activity
import android.os.Looper
import com.qonversion.android.sdk.Qonversion
import common.TimerItemCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsBillingTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun tearDown() {
        Qonversion.shared.setPaidForTesting(false)
        InterstitialManager.instance = null
    }

    @Test
    fun interstitialWithNoFillStillLetsTheScreenGoOn() {
        var wentOn = 0
        val manager = InterstitialManager.getInstance(activity)
        manager.listener = object : TimerItemCallback { override fun startTimer() { wentOn++ } }
        manager.showInterstitial(activity)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, wentOn)
        assertNull(manager.listener)
    }
}
