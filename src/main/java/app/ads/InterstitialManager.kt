/*
 * Loads and shows full-screen interstitial ads through the Mobile Ads SDK, logging each step to
 * Firebase Analytics, unless the premium flag is set. getInstance creates one shared manager and
 * reads the premium flag from default shared preferences at that moment. loadInterstitial preloads
 * an ad into interstitialAd. showInterstitial shows the held ad, or loads one on demand and shows
 * it as soon as it arrives. The screen to return to is put in listener beforehand, and
 * resumeCaller starts it once when premium skips the ad or the on-demand load fails.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.preference.PreferenceManager
import common.TimerItemCallback
import com.meldetix.timerwodapp.MyApplication
import com.meldetix.timerwodapp.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class InterstitialManager {
    @JvmField
    var interstitialAd: InterstitialAd? = null

    /** The screen to go on with when the ad shown next has closed or failed. */
    var listener: TimerItemCallback? = null

    fun loadInterstitial() {
        // Premium users get no ad request, only an analytics event. The !! throws if the
        // application context has not been set.
        if (isPremium){
            val context = MyApplication.appContext!!
            Firebase.analytics.logEvent(context.getString(R.string.is_premium), ParametersBuilder().bundle)
            return
        }
        // Returning here keeps repeated calls from starting a second load while an ad is already
        // held.
        if (interstitialAd != null) return // already loaded
        // When no application context exists yet, nothing is loaded and no event is logged.
        MyApplication.appContext?.let { context ->
            Firebase.analytics.logEvent(context.getString(R.string.load_interstitial), ParametersBuilder().bundle)
            val adRequest = AdRequest.Builder().build()
            val adsSharedPreferences =  PreferenceManager.getDefaultSharedPreferences(context)
            // The ad unit id comes from preferences and falls back to the default resource id when
            // the key is absent.
            var interstitialId = adsSharedPreferences.getString(context.getString(R.string.interstitial_unit_id_sp), context.getString(R.string.interstitial_1_ad_unit_id))
            // Replaces a null result with the default id so that the !! below holds.
            interstitialId?.let {} ?: run { interstitialId = context.getString(R.string.interstitial_1_ad_unit_id) }
            // Loading is asynchronous. The result goes to InterstitialLoadCallback, which receives
            // the context and this manager.
            InterstitialAd.load(context, interstitialId!!, adRequest, InterstitialLoadCallback(context, this))
        }
    }
    // Show interstitial when needed
    fun showInterstitial(context: Context) {
        // With premium there is no ad, so the waiting screen is resumed at once.
        if (isPremium){
            Firebase.analytics.logEvent(MyApplication.appContext!!.getString(R.string.is_premium), ParametersBuilder().bundle)
            resumeCaller()
            return
        }
        Firebase.analytics.logEvent(context.getString(R.string.show_interstitial), ParametersBuilder().bundle)
        // The context must be an Activity, or the cast throws. show returns Unit, so the run block
        // executes only when no ad is held.
        interstitialAd?.show(context as Activity) ?: run {
            Firebase.analytics.logEvent(context.getString(R.string.load_interstitial_2), ParametersBuilder().bundle)
            val adRequest = AdRequest.Builder().build()
            val adsSharedPreferences =  PreferenceManager.getDefaultSharedPreferences(context)
            var interstitialId = adsSharedPreferences.getString(context.getString(R.string.interstitial_unit_id_sp), context.getString(R.string.interstitial_1_ad_unit_id))
            interstitialId?.let {} ?: run { interstitialId = context.getString(R.string.interstitial_1_ad_unit_id) }
            InterstitialAd.load(context,interstitialId!!, adRequest, object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        Log.d("AdsLog", "onInterstitialAdFailedToLoad  ${loadAdError.message}")
                        Firebase.analytics.logEvent(context.getString(R.string.interstitial_2_failed_to_load), ParametersBuilder().apply { param("adError", loadAdError.message) }.bundle)
                        // Clears the held ad and resumes the caller, so the screen does not wait
                        // for an ad that will never show.
                        interstitialAd = null
                        resumeCaller()
                    }
                    override fun onAdLoaded(ad: InterstitialAd) {
                        Log.d("AdsLog", "onInterstitialAdLoaded")
                        interstitialAd = ad
                        // The full-screen callback is attached before show, so it is in place for
                        // the ad's whole display.
                        interstitialAd?.fullScreenContentCallback =  InterstitialFullScreenCallback(context, this@InterstitialManager)
                        interstitialAd?.show(context as Activity)
                    }
                })
        }
    }

    /** Hands control back, once, to the screen waiting in [listener]. */
    fun resumeCaller() {
        // also clears listener before startTimer runs, so each stored screen is started once. If
        // listener holds A, the first call starts A and a second call finds null and does nothing.
        listener?.also { listener = null }?.startTimer()
    }

    companion object {
        @JvmField
        var instance: InterstitialManager? = null
        @JvmField
        var isPremium: Boolean = false

        /** The shared manager, made on first use with the premium flag as stored. */
        @JvmStatic
        fun getInstance(context: Context): InterstitialManager = instance ?: InterstitialManager().also {
            // The premium flag is read only when the instance is first created, so later
            // preference changes are not picked up by this method.
            instance = it
            isPremium = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.remove_ads_50_off_sp), false)
        }
    }
}
