package tasks

import com.meldetix.timerwodapp.MyApplication
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.fragments.FragmentTimerConfig

/**
 * FragmentTimerConfig's deferred steps. Kind 0 (on a background thread at every resume): counts
 * the logged workouts and shows the count on the workout-log card. Kind 1 (1 s after the view is
 * made): brings back the start button that onCreateView hid.
 */
class ConfigRunnable(private val fragment: FragmentTimerConfig, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val count = MyApplication.db.timerDao().getAll().size
                val activity = fragment.activity ?: return
                activity.runOnUiThread {
                    if (fragment.isAdded) {
                        fragment.workoutLogText?.text = fragment.getString(R.string.workout_log_count, count)
                    }
                }
            }
            1 -> if (fragment.isAdded && fragment.view != null) fragment.animateStartButton(false)
        }
    }
}
