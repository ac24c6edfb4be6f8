package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.activitys.MainActivity

/** MainActivity's "mix-event-name" receiver: brings the timer tab, where a mix is built, to the front. */
class MixEventReceiver(private val kind: Int, private val activity: MainActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        activity.menu.setItemSelected(R.id.menuTimer, true, true)
    }
}
