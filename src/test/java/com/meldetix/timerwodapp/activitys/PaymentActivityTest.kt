/*
 * Tests PaymentActivity's plan cards, plan selection and purchases against Qonversion.shared,
 * whose paid state each test sets with setPaidForTesting. Prices and purchase results come from
 * worker threads that post to the main looper, so the screen is opened through openLoaded() and
 * checks wait through waitFor() instead of a single idle. A paid purchase stores
 * remove_ads_50_off_sp in the default shared preferences, sets RESULT_OK and finishes. An unpaid
 * one leaves the flag false and the screen open. MyApplication.billingState set to 6 switches the
 * screen to the one-time offer, and the @After method resets both shared values.
 */
package com.meldetix.timerwodapp.activitys

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.meldetix.timerwodapp.MyApplication
import com.meldetix.timerwodapp.R
import com.qonversion.android.sdk.Qonversion
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds, while the app's worker threads post to it. */
fun waitFor(condition: () -> Boolean) {
    // At most 300 rounds of idle, check and a 10 ms sleep, about three seconds of sleeping, before
    // the test fails.
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // The sleep lets worker threads post their results; idle() on its own runs only what is
        // already queued.
        Thread.sleep(10)
    }
    fail("timed out")
}

@RunWith(RobolectricTestRunner::class)
class PaymentActivityTest {

    @After
    fun unpaid() {
        // Both values outlive a test, so each test starts unpaid and with billing state 0.
        Qonversion.shared.setPaidForTesting(false)
        MyApplication.billingState = 0
    }

    private fun openLoaded(): PaymentActivity {
        val activity = Robolectric.buildActivity(PaymentActivity::class.java).setup().get()
        // Both the plans' and the offer's progress frames must be gone, since either part may
        // still be loading when the other is shown.
        waitFor {
            activity.findViewById<View>(R.id.progress_frame).visibility == View.GONE &&
                activity.findViewById<View>(R.id.offer_progress_frame).visibility == View.GONE
        }
        return activity
    }

    private fun PaymentActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads the flag a purchase writes, false when the key is absent.
     */
    private fun premium(activity: Activity) = PreferenceManager.getDefaultSharedPreferences(activity)
        .getBoolean(activity.getString(R.string.remove_ads_50_off_sp), false)

    @Test
    fun plansShowTheStandInOffersPrices() {
        val activity = openLoaded()
        assertEquals("$2.99", activity.text(R.id.price_text_start))
        assertEquals("$9.99", activity.text(R.id.price_text_end))
        assertEquals("$39.99", activity.text(R.id.price_text_unlimited))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.close_button).visibility)
    }

    @Test
    fun selectedPlanPurchaseAgainstTheUnpaidStandInLeavesTheAppUnpaid() {
        val activity = openLoaded()
        activity.findViewById<View>(R.id.card_end).performClick()
        // Selecting card_end turns its month number blue_1 while the unselected start card's stays
        // white.
        val blue = ContextCompat.getColor(activity, R.color.blue_1)
        assertEquals(blue, activity.findViewById<TextView>(R.id.end_month_number_top).currentTextColor)
        assertEquals(ContextCompat.getColor(activity, R.color.white), activity.findViewById<TextView>(R.id.start_month_number_top).currentTextColor)

        activity.findViewById<View>(R.id.continue_purchase_btn).performClick()
        // The test waits for the close button to show again before checking that no flag was
        // stored and the screen is still open.
        waitFor { activity.findViewById<View>(R.id.close_button).visibility == View.VISIBLE }
        assertFalse(premium(activity))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun purchaseWithThePaidStandInStoresThePremiumFlag() {
        Qonversion.shared.setPaidForTesting(true)
        val activity = openLoaded()
        activity.findViewById<View>(R.id.card_unlimited).performClick()
        activity.findViewById<View>(R.id.continue_purchase_btn).performClick()
        // The paid purchase finishes the activity, so waiting on isFinishing also covers the flag
        // write checked next.
        waitFor { activity.isFinishing }
        assertTrue(premium(activity))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun oneTimeOfferShowsItsPriceAndItsPurchaseStoresThePremiumFlag() {
        MyApplication.billingState = 6
        Qonversion.shared.setPaidForTesting(true)
        val activity = openLoaded()
        // In the offer state the plan container is gone, the title is formatted with "50", and the
        // detail shows the offer's price.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.payment_container).visibility)
        assertEquals(activity.getString(R.string.percentage_off_offer_title, "50"), activity.text(R.id.offer_title))
        assertEquals("$9.99", activity.text(R.id.offer_detail_title))

        activity.findViewById<View>(R.id.offer_continue_purchase_btn).performClick()
        waitFor { activity.isFinishing }
        assertTrue(premium(activity))
    }
}
