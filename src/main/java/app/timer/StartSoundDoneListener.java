/*
 * Clears isStartSoundPlaying on the owning TimerManager once the MediaPlayer this listener is
 * attached to finishes playback, marking the start sound as done.
 */
package app.timer;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class StartSoundDoneListener implements MediaPlayer.OnCompletionListener {
    public final TimerManager owner;

    public StartSoundDoneListener(TimerManager timerManager) {
        this.owner = timerManager;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        TimerManager timerManager = this.owner;
        Intrinsics.checkNotNullParameter(timerManager, "this$0");
        timerManager.isStartSoundPlaying = false;
    }
}
