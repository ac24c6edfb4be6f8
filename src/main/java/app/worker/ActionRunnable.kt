package app.worker

import android.media.MediaPlayer
import android.os.StrictMode
import android.view.View
import android.view.ViewGroup
import app.timer.StartSoundDoneListener
import app.timer.TimerManager
import app.util.ThreadConfig
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.activitys.TimerActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/** Runs one of several small tasks on [subject] and [payload], picked by [kind]. */
class ActionRunnable(val subject: Any?, val kind: Int, val payload: Any?) : Runnable {
    override fun run() {
        when (kind) {
            KIND_RELEASABLE -> {
                val guard = subject as ReleasableTasks.ReleasableGuard
                val task = payload as Runnable
                // finally releases the guard even when the task throws, so a failing task never
                // keeps it held.
                try { task.run() } finally { guard.release() }
            }
            KIND_AD_LOAD -> {
                (subject as AdView).loadAd(payload as AdRequest)
            }
            KIND_AD_ADD_VIEW -> {
                val adView = subject as View
                with(payload as TimerActivity) {
                    // A view can have only one parent and addView throws if it already has one, so
                    // detach it from any earlier container first.
                    if (adView.parent != null) (adView.parent as ViewGroup).removeView(adView)
                    adContainerView.removeAllViews()
                    adContainerView.addView(adView)
                }
            }
            KIND_START_SOUND -> {
                val manager = subject as TimerManager
                val filename = payload as String
                // Plays only when no start sound is already playing and the voice preference is
                // on; a missing preference counts as on.
                if (!manager.isStartSoundPlaying && manager.preferences.getBoolean(
                        manager.context.getString(R.string.voice), true
                    )
                ) {
                    manager.isStartSoundPlaying = true
                    val res = manager.context.resources.getIdentifier(
                        filename, "raw", manager.context.packageName
                    )
                    // MediaPlayer.create returns null when the resource can't be opened, hence the
                    // null-safe calls that follow.
                    manager.endSoundPlayer = MediaPlayer.create(manager.context, res).also {
                        it?.setVolume(100f, 100f)
                    }
                    manager.endSoundPlayer?.setOnCompletionListener(StartSoundDoneListener(manager))
                    manager.endSoundPlayer?.start()
                }
            }
            else -> {
                // Any kind other than the constants below lands here, so subject must be a
                // ThreadConfig.
                val config = subject as ThreadConfig
                val task = payload as Runnable
                android.os.Process.setThreadPriority(config.priority)
                // The thread policy is changed only when the config carries one.
                config.threadPolicy?.let(StrictMode::setThreadPolicy)
                task.run()
            }
        }
    }

    companion object {
        const val KIND_RELEASABLE = 0
        const val KIND_AD_LOAD = 1
        const val KIND_AD_ADD_VIEW = 2
        const val KIND_START_SOUND = 3
    }
}
