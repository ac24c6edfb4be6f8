package main

import androidx.preference.PreferenceManager
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.activitys.MainActivity

/**
 * MainActivity's delayed steps. Kind 0 (background, 2 s after start): once more than one workout
 * was finished (finish_timer_counter), stores rate_us_key so the next start asks for a review.
 * Kind 1: opens the mobility tab. Kind 3: requests the in-app review flow, answered in
 * MainActivity.onComplete.
 */
class DelayedAction(private val activity: MainActivity, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
                if (preferences.getInt(activity.getString(R.string.finish_timer_counter), 0) > 1) {
                    preferences.edit().putBoolean(activity.getString(R.string.rate_us_key), true).apply()
                }
            }
            1 -> activity.menu.setItemSelected(R.id.menuMobility, true, true)
            3 -> activity.manager.requestReviewFlow().addOnCompleteListener(activity)
        }
    }
}
