/*
 * Ties in-app purchases from the Qonversion SDK to the app's ad-free state. Entitlement checks,
 * restores and purchases each look up the remove_ads_entitlement key and write the result as a
 * boolean preference; when it is active, they also drop the interstitial reference and destroy
 * both banner managers. The check and restore paths then send a local broadcast so listeners can
 * reread the preference, while the purchase path answers through an OfferingsCallback instead.
 * loadPurchase needs a QOfferings, which loadOffering delivers through its listener. Each SDK
 * error is packed into a parameter bundle together with the qonversion_error event name.
 */
package com.meldetix.timerwodapp.roomDb

import app.ads.InterstitialManager
import app.ads.LandscapeBannerManager
import app.ads.OfferingsCallback
import app.ads.PortraitBannerManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.firebase.analytics.ktx.ParametersBuilder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import com.meldetix.timerwodapp.MyApplication
import com.meldetix.timerwodapp.R
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.dto.QonversionError
import com.qonversion.android.sdk.dto.QonversionErrorCode
import com.qonversion.android.sdk.dto.entitlements.QEntitlement
import com.qonversion.android.sdk.dto.entitlements.QEntitlementRenewState
import com.qonversion.android.sdk.dto.offerings.QOfferings
import com.qonversion.android.sdk.listeners.QonversionEntitlementsCallback
import com.qonversion.android.sdk.listeners.QonversionOfferingsCallback
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

/**
 * Holds no state of its own; every entry point lives on the companion object Actions, so callers
 * invoke them on the class itself.
 */
class QonversionHelper {

    companion object Actions {

        /**
         * Makes the request on the calling thread; results arrive only through the callback set up
         * in checkEntitlementsNow.
         */
        fun runEntitlementsCheck(context: Context){
            checkEntitlementsNow(context)
        }

        fun runRestoreCheck(context: Context){
            checkRestoreNow(context)
        }

        /**
         * Asks the SDK for current entitlements and mirrors the remove_ads_entitlement state into
         * the default shared preferences.
         */
        private fun checkEntitlementsNow(context: Context){
            Qonversion.shared.checkEntitlements(object : QonversionEntitlementsCallback {
                // A failure changes no preference and sends no broadcast; the error's description,
                // numeric code and additional message go into the bundle.
                override fun onError(error: QonversionError) {
                    val analytics = Firebase.analytics
                    val eventName = context.getString(R.string.qonversion_error)
                    val params = ParametersBuilder()
                    params.param("description", error.description)
                    params.param("code", error.code.toString())
                    params.param("additionalMessage", error.additionalMessage)
                    analytics.a(params.bundle, eventName)

                }

                override fun onSuccess(entitlements: Map<String, QEntitlement>) {
                    // A missing key and an inactive entitlement are treated alike: both fall to
                    // the else branch and store false.
                    val premiumEntitlement = entitlements["remove_ads_entitlement"]
                    val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
                    if (premiumEntitlement != null && premiumEntitlement.isActive) {
                        // Grant access to the user
                        editor.putBoolean(context.getString(R.string.remove_ads_50_off_sp), true)
                        // Make sure the interstitial manager exists, then release it
                        if (InterstitialManager.instance == null) {
                            InterstitialManager.instance = InterstitialManager()
                            // If MyApplication.appContext is null, isPremium keeps its previous
                            // value.
                            MyApplication.appContext.let {
                                InterstitialManager.isPremium = PreferenceManager.getDefaultSharedPreferences(it)
                                        .getBoolean(it.getString(R.string.remove_ads_50_off_sp), false)
                            }
                        }
                        // Whether or not an instance was just made, the interstitial reference is
                        // cleared here and destroy() is called on both banner singletons.
                        Log.d("AdsLog", "destroy")
                        InterstitialManager.instance = null
                        PortraitBannerManager.Companion.getInstance().destroy()
                        LandscapeBannerManager.Provider.getInstance().destroy()

                        val analytics = Firebase.analytics
                        // Only the active branch records premium_entitlement_active, and it does
                        // so with an empty parameter bundle.
                        val eventName = context.getString(R.string.premium_entitlement_active)
                        analytics.a(ParametersBuilder().bundle, eventName)
                        if (premiumEntitlement.renewState == QEntitlementRenewState.BillingIssue) {
                        }
                        if (premiumEntitlement.renewState == QEntitlementRenewState.WillRenew || premiumEntitlement.renewState == QEntitlementRenewState.Canceled) {
                        }
                        if (premiumEntitlement.renewState == QEntitlementRenewState.NonRenewable) {
                        }
                    } else {
                        // Stop displaying premium content
                        editor.putBoolean(context.getString(R.string.remove_ads_50_off_sp), false)
                    }
                    // One apply() covers both branches; apply updates the in-memory preferences at
                    // once and writes to disk in the background, so a receiver of the broadcast
                    // below already reads the new value.
                    editor.apply()

                    // Sent after every successful check, premium or not, so receivers of
                    // custom-event-name must reread the flag rather than assume it turned on.
                    val intent = Intent("custom-event-name")
                    context.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
                }
            })

        }

        /**
         * Same flow as checkEntitlementsNow, but it starts from the SDK's restore call, which
         * recovers purchases made earlier on the user's store account.
         */
        private fun checkRestoreNow(context: Context){
            Qonversion.shared.restore(object : QonversionEntitlementsCallback {
                override fun onError(error: QonversionError) {
                    val analytics = Firebase.analytics
                    val eventName = context.getString(R.string.qonversion_error)
                    val params = ParametersBuilder()
                    params.param("description", error.description)
                    params.param("code", error.code.toString())
                    params.param("additionalMessage", error.additionalMessage)
                    analytics.a(params.bundle, eventName)

                }

                // You get here if the restore request was a success, and the user has/hasn't active entitlements
                override fun onSuccess(entitlements: Map<String, QEntitlement>) {
                    // Checking specific access level
                    val premiumEntitlement = entitlements["remove_ads_entitlement"]
                    val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
                    if (premiumEntitlement != null && premiumEntitlement.isActive) {
                        // Grant access to the user
                        editor.putBoolean(context.getString(R.string.remove_ads_50_off_sp), true)
                        // Make sure the interstitial manager exists, then release it
                        if (InterstitialManager.instance == null) {
                            InterstitialManager.instance = InterstitialManager()
                            MyApplication.appContext.let {
                                InterstitialManager.isPremium = PreferenceManager.getDefaultSharedPreferences(it)
                                        .getBoolean(it.getString(R.string.remove_ads_50_off_sp), false)
                            }
                        }
                        // Ad teardown and the analytics event match the check path step for step.
                        Log.d("AdsLog", "destroy")
                        InterstitialManager.instance = null
                        PortraitBannerManager.Companion.getInstance().destroy()
                        LandscapeBannerManager.Provider.getInstance().destroy()
                        val analytics = Firebase.analytics
                        val eventName = context.getString(R.string.premium_entitlement_active)
                        analytics.a(ParametersBuilder().bundle, eventName)
                        if (premiumEntitlement.renewState == QEntitlementRenewState.BillingIssue) {
                        }
                        if (premiumEntitlement.renewState == QEntitlementRenewState.WillRenew || premiumEntitlement.renewState == QEntitlementRenewState.Canceled) {
                        }
                        if (premiumEntitlement.renewState == QEntitlementRenewState.NonRenewable) {
                        }
                    } else {
                        // Stop displaying premium content
                        editor.putBoolean(context.getString(R.string.remove_ads_50_off_sp), false)
                    }
                    editor.apply()
                    Log.d("devTest", "LocalBroadcastManager 1")
                    // As in the check path, the broadcast goes out for both outcomes.
                    val intent = Intent("custom-event-name")
                    context.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
                }
            })
        }

        /**
         * The new thread only makes the SDK request; results still come solely through the
         * callbacks, so the caller gets no return value or completion signal here, and the passed
         * context stays reachable until a callback runs.
         */
        fun checkEntitlements(context: Context) {
            val runnable = Runnable { runEntitlementsCheck(context) }
            Thread(runnable).start()
        }

        /**
         * Each call starts its own thread and request, so two quick calls send two restore
         * requests.
         */
        fun checkRestore(context: Context) {
            val runnable = Runnable { runRestoreCheck(context) }
            Thread(runnable).start()
        }

        /**
         * Passes the fetched offerings to the listener on success; on error the listener is never
         * called, so a caller waiting on it gets no reply.
         */
        fun loadOffering(context: Context, lListener: OfferingsCallback) {
            Qonversion.shared.offerings(object : QonversionOfferingsCallback {
                override fun onError(error: QonversionError) {
                    val analytics = Firebase.analytics
                    val eventName = context.getString(R.string.qonversion_error)
                    val params = ParametersBuilder()
                    params.param("description", error.description)
                    params.param("code", error.code.toString())
                    params.param("additionalMessage", error.additionalMessage)
                    analytics.a(params.bundle, eventName)

                }

                override fun onSuccess(offerings: QOfferings) {
                    lListener.onOfferingsReceived(offerings)
                }
            })
        }

        /**
         * Buys from the main offering. If there is no main offering or it has no products, the
         * method returns with no purchase, no callback and no event.
         */
        fun loadPurchase(activity: Activity, offerings: QOfferings, lListener: OfferingsCallback) {
            val mainOffering = offerings.main
            // Check that the main offering contains a fetched product and get it
            if (mainOffering != null && mainOffering.products.isNotEmpty()) {
                // Index 0 is the only product considered; any other products in the main offering
                // are ignored.
                val product = mainOffering.products[0]

                // Then, launch the purchase flow
                Qonversion.shared.purchase(activity, product, object : QonversionEntitlementsCallback {
                    // A failed purchase only fills the error bundle; the listener hears nothing.
                    override fun onError(error: QonversionError) {
                        val analytics = Firebase.analytics
                        val eventName = activity.getString(R.string.qonversion_error)
                        val params = ParametersBuilder()
                        params.param("description", error.description)
                        params.param("code", error.code.toString())
                        params.param("additionalMessage", error.additionalMessage)
                        analytics.a(params.bundle, eventName)

                        if (error.code == QonversionErrorCode.UnknownError) {
                        }
                    }

                    override fun onSuccess(entitlements: Map<String, QEntitlement>) {
                        // Checking specific access level
                        val premiumEntitlement = entitlements["remove_ads_entitlement"]
                        // Unlike the other two paths, apply() runs inside each branch, before the
                        // interstitial flag is read below, and no broadcast is sent afterwards.
                        val editor = PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        if (premiumEntitlement != null && premiumEntitlement.isActive) {
                            // Grant access to the user
                            editor.putBoolean(activity.getString(R.string.remove_ads_50_off_sp), true)
                            editor.apply()
                            // Make sure the interstitial manager exists, then release it
                            if (InterstitialManager.instance == null) {
                                InterstitialManager.instance = InterstitialManager()
                                MyApplication.appContext.let {
                                    InterstitialManager.isPremium = PreferenceManager.getDefaultSharedPreferences(it)
                                            .getBoolean(it.getString(R.string.remove_ads_50_off_sp), false)
                                }
                            }
                            Log.d("AdsLog", "destroy")
                            InterstitialManager.instance = null
                            PortraitBannerManager.Companion.getInstance().destroy()
                            LandscapeBannerManager.Provider.getInstance().destroy()
                            val analytics = Firebase.analytics
                            // A purchase success is recorded under purchase_done rather than
                            // premium_entitlement_active.
                            val eventName = activity.getString(R.string.purchase_done)
                            analytics.a(ParametersBuilder().bundle, eventName)

                            // This is the only listener call anywhere in loadPurchase, and it
                            // happens only after an active premium entitlement.
                            lListener.onOfferingsError()
                        } else {
                            // A missing or inactive entitlement after the purchase stores false
                            // and calls nothing on the listener.
                            editor.putBoolean(activity.getString(R.string.remove_ads_50_off_sp), false)
                            editor.apply()
                        }
                    }
                })
            }
        }

    }

}
