package common

/** Hears from the sound player (sound.SoundPlayer) how far a sound it was asked about has played. */
interface SoundPlayerListener {
    /** [progress] in percent; 100 when the sound has ended. */
    fun onProgressChanged(progress: Int)
}
