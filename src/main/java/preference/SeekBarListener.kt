package preference

import android.widget.SeekBar
import androidx.preference.Preference

/**
 * The seek bar listener of CustomSeekBarPreference ([kind] 1): a value the user moves to is
 * offered to the preference's change listener and, if accepted, stored under the preference key.
 */
class SeekBarListener(val preference: Preference, val kind: Int) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (kind == KIND_PERSIST_INT && fromUser && preference.callChangeListener(progress)) {
            preference.sharedPreferences?.edit()?.putInt(preference.key, progress)?.apply()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }

    companion object {
        const val KIND_PERSIST_INT = 1
    }
}
