package mobilityvideo;

import android.media.MediaPlayer;

/** An exercise's video plays in a loop, without sound, for the whole step. */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public VideoPreparedListener(int kind) {
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
        mediaPlayer.setVolume(0f, 0f);
    }
}
