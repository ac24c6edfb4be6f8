package ads

import android.content.Context
import app.InterstitialAdManager
import common.TimerItemCallback

/** Hands the screens the one interstitial handle, set to go on with the given screen. */
object InterstitialLoader {
    private val manager = InterstitialAdManager()

    @JvmStatic
    fun getInterstitialAdManager(listener: TimerItemCallback): InterstitialAdManager = manager.also { it.listener = listener }

    @JvmStatic
    fun getInstance(context: Context): InterstitialAdManager = manager
}
