package main

import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.meldetix.timerwodapp.activitys.MainActivity

/**
 * MainActivity's shared launcher callback and the insets listener of its container.
 * Result 41 (a mobility routine that could not start) shows the snackbar; every return (21 after
 * a purchase in Settings, the payment screen's) refreshes what the premium state decides.
 */
class MainCallback(private val activity: MainActivity) : ActivityResultCallback<ActivityResult>,
    OnApplyWindowInsetsListener {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == 41) {
            activity.showSnackbar()
        }
        if (activity.timerFragment.isAdded) {
            activity.timerFragment.onFragmentVisible()
        }
        if (activity.settingsFragment.isAdded) {
            activity.settingsFragment.refreshSummaries()
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return insets
    }
}
