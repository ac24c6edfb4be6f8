package adapters

import android.content.res.Configuration
import androidx.preference.PreferenceFragmentCompat

/** Sets the top padding of a preference list: the small one in landscape, the default otherwise. */
class PaddingRunnable(
    private val fragment: PreferenceFragmentCompat,
    private val smallPadding: Int,
    private val defaultPadding: Int,
    private val kind: Int
) : Runnable {

    override fun run() {
        val list = fragment.listView ?: return
        val landscape = fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        list.setPadding(list.paddingLeft, if (landscape) smallPadding else defaultPadding, list.paddingRight, list.paddingBottom)
    }
}
