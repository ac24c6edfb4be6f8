package callbacks

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.meldetix.timerwodapp.activitys.MIXActivity

/** MIXActivity's launcher callback: once AddWorkoutActivity saved the mix (12), MIX closes with that result. */
class ResultCallback(private val kind: Int, private val activity: MIXActivity) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == 12) {
            activity.setResult(12)
            activity.finish()
        }
    }
}
