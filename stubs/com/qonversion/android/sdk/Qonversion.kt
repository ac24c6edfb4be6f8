// Stand-in for Qonversion's billing SDK entry point (io.qonversion.android.sdk:sdk): answers unpaid.
package com.qonversion.android.sdk

import android.app.Activity
import com.android.billingclient.api.SkuDetails
import com.qonversion.android.sdk.dto.QonversionError
import com.qonversion.android.sdk.dto.QonversionErrorCode
import com.qonversion.android.sdk.dto.entitlements.QEntitlement
import com.qonversion.android.sdk.dto.entitlements.QEntitlementRenewState
import com.qonversion.android.sdk.dto.offerings.QOffering
import com.qonversion.android.sdk.dto.offerings.QOfferings
import com.qonversion.android.sdk.dto.products.QProduct
import com.qonversion.android.sdk.listeners.QonversionEntitlementsCallback
import com.qonversion.android.sdk.listeners.QonversionOfferingsCallback

/**
 * No store is reached: the user has paid for nothing, so no entitlement is ever active and every
 * purchase fails, unless a test calls [setPaidForTesting]. Offerings come from a local catalogue
 * holding the app's one product, which grants "remove_ads_entitlement". Callbacks run on the
 * calling thread.
 */
class Qonversion private constructor() {
    private val catalogue = QOffering(
        "main",
        listOf(
            QProduct(
                "remove_ads",
                SkuDetails("{\"productId\":\"remove_ads\",\"freeTrialPeriod\":\"P7D\"}"),
                "$1.99",
                "remove_ads_entitlement"
            )
        )
    )
    /** The paywall's plans (PaymentActivity's start, end and unlimited cards); they remove the ads too. */
    private val plans = listOf(
        QOffering("start", listOf(QProduct("premium-1-month", null, "$2.99", "remove_ads_entitlement", "premium_1_month"))),
        QOffering(
            "end",
            listOf(
                QProduct("premium-1-year", null, "$19.99", "remove_ads_entitlement", "premium_1_year"),
                QProduct("premium-1-year-ab-offer", null, "$9.99", "remove_ads_entitlement", "premium_1_year_ab_offer")
            )
        ),
        QOffering("unlimited", listOf(QProduct("premium-lifetime", null, "$39.99", "remove_ads_entitlement", "premium_lifetime")))
    )
    private var paid = false
    private val owned = LinkedHashMap<String, QEntitlement>()

    fun offerings(callback: QonversionOfferingsCallback) {
        callback.onSuccess(QOfferings(catalogue, listOf(catalogue) + plans))
    }

    fun checkEntitlements(callback: QonversionEntitlementsCallback) {
        callback.onSuccess(synchronized(owned) { LinkedHashMap(owned) })
    }

    fun restore(callback: QonversionEntitlementsCallback) {
        checkEntitlements(callback)
    }

    /** Goes through only when a test has set the stand-in paid; the product's entitlement is then kept. */
    fun purchase(context: Activity, product: QProduct, callback: QonversionEntitlementsCallback) {
        if (!paid) {
            callback.onError(QonversionError(QonversionErrorCode.CanceledPurchase, "No payment is possible here."))
            return
        }
        synchronized(owned) {
            owned[product.entitlementID] = QEntitlement(product.entitlementID, true, QEntitlementRenewState.NonRenewable)
        }
        checkEntitlements(callback)
    }

    /** For tests only: true lets purchases go through; false also drops everything bought. */
    fun setPaidForTesting(paid: Boolean) {
        this.paid = paid
        if (!paid) synchronized(owned) { owned.clear() }
    }

    companion object {
        @JvmStatic
        val shared = Qonversion()
    }
}
