package app

import android.app.Activity
import android.content.Context
import app.ads.InterstitialManager
import common.TimerItemCallback

/**
 * A screen's handle on the interstitial (InterstitialManager): bound to the screen's activity it
 * shows the ad there, and the screen's continue callback runs once the ad is closed or none can
 * show; with no activity bound it only preloads one.
 */
class InterstitialAdManager {
    var listener: TimerItemCallback? = null
    private var activity: Activity? = null

    fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    fun showAd(activity: Activity) {
        bindActivity(activity)
        loadAd(activity, false)
    }

    fun show(activity: Activity, preload: Boolean) {
        bindActivity(activity)
        loadAd(activity, preload)
    }

    fun loadAd(context: Context, preload: Boolean) {
        val manager = InterstitialManager.getInstance(context)
        val target = activity
        activity = null
        if (target == null || preload) {
            manager.loadInterstitial()
        } else {
            manager.listener = listener
            listener = null
            manager.showInterstitial(target)
        }
    }
}
