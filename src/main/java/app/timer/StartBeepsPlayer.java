package app.timer;

import android.media.MediaPlayer;

import com.meldetix.timerwodapp.R;

/**
 * The app's start-beeps player. Kind 3 plays the raw sound named by the payload on the manager's
 * second player, like the voice cue of app.worker.ActionRunnable kind 3, and with the same voice
 * preference.
 */
public final class StartBeepsPlayer implements Runnable {
    public static final int KIND_START_BEEPS = 3;
    public final Object subject;
    public final int kind;
    public final Object payload;

    public StartBeepsPlayer(Object subject, int kind, Object payload) {
        this.subject = subject;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (kind != KIND_START_BEEPS) {
            return;
        }
        TimerManager manager = (TimerManager) subject;
        if (manager.isEndSoundPlaying
                || !manager.preferences.getBoolean(manager.context.getString(R.string.voice), true)) {
            return;
        }
        manager.isEndSoundPlaying = true;
        int res = manager.context.getResources().getIdentifier((String) payload, "raw", manager.context.getPackageName());
        MediaPlayer player = res == 0 ? null : MediaPlayer.create(manager.context, res);
        manager.startSoundPlayer = player;
        if (player == null) {
            // nothing to play: the next beeps may try again
            manager.isEndSoundPlaying = false;
            return;
        }
        player.setOnCompletionListener(new EndSoundDoneListener(manager));
        player.start();
    }
}
