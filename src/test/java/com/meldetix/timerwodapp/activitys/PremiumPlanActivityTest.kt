/*
 * Checks that the back arrow on a fully set-up PremiumPlanActivity finishes it.
 */
package com.meldetix.timerwodapp.activitys

import com.meldetix.timerwodapp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PremiumPlanActivityTest {

    @Test
    fun backArrowClosesThePlanScreen() {
        val activity = Robolectric.buildActivity(PremiumPlanActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.arrow_back).performClick()
        assertTrue(activity.isFinishing)
    }
}
