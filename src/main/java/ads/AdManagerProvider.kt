package ads

import app.InterstitialAdManager
import common.TimerItemCallback

/** The timer tab's name for InterstitialLoader.getInterstitialAdManager. */
object AdManagerProvider {
    @JvmStatic
    fun get(listener: TimerItemCallback): InterstitialAdManager = InterstitialLoader.getInterstitialAdManager(listener)
}
