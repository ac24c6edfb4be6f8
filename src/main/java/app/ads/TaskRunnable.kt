/*
 * Wraps one of three ad tasks in a Runnable so it can be run later. kind picks the task and fixes
 * what subject and payload must be, and a wrong type throws ClassCastException. Any other kind
 * does nothing.
 */
package app.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.meldetix.timerwodapp.activitys.ShowRoundActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.util.Date

/**
 * Runs one of several small tasks on [subject] and [payload], picked by [kind].
 */
class TaskRunnable(val subject: Any?, val kind: Int, val payload: Any?) : Runnable {
    override fun run() {
        when (kind) {
            KIND_LOAD_ADS -> {
                with(subject as LandscapeBannerManager) {
                    // Stores the current epoch milliseconds in lastLoadTime and then calls load
                    // with the context payload.
                    lastLoadTime = Date().time
                    load(payload as Context)
                }
            }
            KIND_AD_LOAD -> {
                (subject as AdView).loadAd(payload as AdRequest)
            }
            KIND_AD_ADD_VIEW -> {
                val adView = subject as View
                with(payload as ShowRoundActivity) {
                    // A View may have only one parent, and addView throws if it still has one.
                    if (adView.parent != null) (adView.parent as ViewGroup).removeView(adView)
                    // The container is emptied so that it holds only this ad view.
                    adContainerView.removeAllViews()
                    adContainerView.addView(adView)
                }
            }
        }
    }

    companion object {
        const val KIND_LOAD_ADS = 0
        const val KIND_AD_LOAD = 1
        const val KIND_AD_ADD_VIEW = 2
    }
}
