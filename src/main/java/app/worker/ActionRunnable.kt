/*
 * Runs one of two actions picked by kind. It either loads an ad request into an AdView or plays a
 * named start sound for a TimerManager. The sound plays only when none is already marked playing
 * and the voice preference is on, which defaults to true. A StartSoundDoneListener is set to
 * handle completion. Kinds without a branch do nothing.
 */
package app.worker

import android.media.MediaPlayer
import app.timer.StartSoundDoneListener
import app.timer.TimerManager
import com.meldetix.timerwodapp.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/** Runs one of several small tasks on [subject] and [payload], picked by [kind]. */
class ActionRunnable(val subject: Any?, val kind: Int, val payload: Any?) : Runnable {
    override fun run() {
        when (kind) {
            KIND_AD_LOAD -> {
                (subject as AdView).loadAd(payload as AdRequest)
            }
            KIND_START_SOUND -> {
                val manager = subject as TimerManager
                val filename = payload as String
                if (!manager.isStartSoundPlaying && manager.preferences.getBoolean(
                        manager.context.getString(R.string.voice), true
                    )
                ) {
                    // The flag is set before the player is built, so a second run before
                    // completion skips the sound.
                    manager.isStartSoundPlaying = true
                    // The raw resource is looked up by its file name in this package.
                    // getIdentifier returns 0 when no such resource exists.
                    val res = manager.context.resources.getIdentifier(
                        filename, "raw", manager.context.packageName
                    )
                    // MediaPlayer.create can return null, which is why the calls below use safe
                    // calls.
                    manager.endSoundPlayer = MediaPlayer.create(manager.context, res).also {
                        it?.setVolume(100f, 100f)
                    }
                    // The completion listener receives the manager, so it can act on it when
                    // playback ends.
                    manager.endSoundPlayer?.setOnCompletionListener(StartSoundDoneListener(manager))
                    manager.endSoundPlayer?.start()
                }
            }
            // kinds 0 and 2 do nothing here
            else -> {}
        }
    }

    companion object {
        const val KIND_RELEASABLE = 0
        const val KIND_AD_LOAD = 1
        const val KIND_AD_ADD_VIEW = 2
        const val KIND_START_SOUND = 3
    }
}
