package payment

import android.app.Activity
import android.util.Log
import androidx.preference.PreferenceManager
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.activitys.PaymentActivity
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.dto.QonversionError
import com.qonversion.android.sdk.dto.entitlements.QEntitlement
import com.qonversion.android.sdk.dto.offerings.QOfferings
import com.qonversion.android.sdk.listeners.QonversionEntitlementsCallback
import com.qonversion.android.sdk.listeners.QonversionOfferingsCallback

/**
 * PaymentActivity's billing work, run on a worker thread and picked by [mode]: 0 loads the
 * offerings and shows their prices, 1 buys the one-time offer, 2 buys the selected plan. Views are
 * touched only on the main thread, through the activity's mainHandler.
 */
class PaymentRunnable(val activity: PaymentActivity, val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            MODE_LOAD -> Qonversion.shared.offerings(object : QonversionOfferingsCallback {
                override fun onSuccess(offerings: QOfferings) {
                    activity.mainHandler.post { showOfferings(offerings) }
                }

                override fun onError(error: QonversionError) {
                    Log.w(TAG, "offerings: ${error.description}")
                    activity.mainHandler.post(activity.hideProgressTask)
                }
            })
            MODE_BUY_OFFER, MODE_BUY_PLAN -> buySelected()
        }
    }

    /** Fills the three plan cards (start, end, unlimited) from the offerings of those ids. */
    private fun showOfferings(offerings: QOfferings) = with(activity) {
        // An offering without products would leave a card with nothing to buy: it counts as absent.
        fun offering(id: String) = offerings.availableOfferings.firstOrNull { it.offeringID == id && it.products.isNotEmpty() }
        startOffer = offering(START)
        endOffer = offering(END)
        unlimitedOffer = offering(UNLIMITED)
        val yearly = endOffer?.let { it.products[PaymentActivity.findOfferIndex(it, AB_OFFER)] }
        priceTextStart.text = startOffer?.products?.first()?.prettyPrice
        priceTextEnd.text = yearly?.prettyPrice
        priceTextUnlimited.text = unlimitedOffer?.products?.first()?.prettyPrice
        if (offerType != OfferType.DEFAULT) {
            // The one-time offer sells the end plan's offer product.
            selectedOffer = endOffer
            selectedProductId = yearly?.storeID
            offerDetailText.text = yearly?.prettyPrice
        }
        hideProgressTask.run()
    }

    /** Buys the product of the selected offering whose store id was picked (else its first one). */
    private fun buySelected() {
        val products = activity.selectedOffer?.products.orEmpty()
        val product = products.firstOrNull { it.storeID == activity.selectedProductId } ?: products.firstOrNull()
        if (product == null) {
            activity.mainHandler.post(activity.hideProgressTask)
            return
        }
        Qonversion.shared.purchase(activity, product, object : QonversionEntitlementsCallback {
            override fun onSuccess(entitlements: Map<String, QEntitlement>) {
                if (entitlements[PREMIUM_ENTITLEMENT]?.isActive != true) {
                    activity.mainHandler.post(activity.hideProgressTask)
                    return
                }
                // The premium flag that the ads, the settings and the paywall read.
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean(activity.getString(R.string.remove_ads_50_off_sp), true).apply()
                activity.mainHandler.post {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            }

            override fun onError(error: QonversionError) {
                Log.w(TAG, "purchase: ${error.description}")
                activity.mainHandler.post(activity.hideProgressTask)
            }
        })
    }

    companion object {
        const val MODE_LOAD = 0
        const val MODE_BUY_OFFER = 1
        const val MODE_BUY_PLAN = 2
        const val START = "start"
        const val END = "end"
        const val UNLIMITED = "unlimited"
        const val AB_OFFER = "premium-1-year-ab-offer"
        const val PREMIUM_ENTITLEMENT = "remove_ads_entitlement"
        private const val TAG = "PaymentRunnable"
    }
}
