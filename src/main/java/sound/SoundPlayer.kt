package sound

import android.content.Context
import android.media.MediaPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import common.SoundPlayerListener

/**
 * The app's short-sound player: it plays one raw sound at a time at a volume in percent. [kind]
 * picks nothing here.
 */
class SoundPlayer(private val context: Context, val kind: Int) {
    /** Sounds play only while enabled... */
    @JvmField
    var enabled = false

    /** ...or, when lenient, whether enabled or not (the volume preference's preview). */
    @JvmField
    var lenient = false

    /** Told when a sound played with reportEnd has ended. */
    var listener: SoundPlayerListener? = null

    private var player: MediaPlayer? = null

    /** Where the service's callers launch work on its sounds (the mobility screen's SyncBlock). */
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Plays [rawRes] at [volume] percent (0-100). With [interrupt] a sound still playing is cut
     * off; without it the new sound is skipped while one plays. With [reportEnd] the [listener]
     * hears of its end.
     */
    fun playSound(rawRes: Int, interrupt: Boolean, volume: Float, reportEnd: Boolean) {
        if (!enabled && !lenient) return
        if (player?.isPlaying == true && !interrupt) return
        release()
        player = MediaPlayer.create(context, rawRes)?.apply {
            setVolume(volume / 100f, volume / 100f)
            if (reportEnd) setOnCompletionListener { listener?.onProgressChanged(100) }
            start()
        }
    }

    /** Stops and frees the player; a later playSound makes a new one. */
    fun release() {
        player?.release()
        player = null
    }
}
