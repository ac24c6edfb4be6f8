package mobilityvideo;

import android.view.View;

import com.meldetix.timerwodapp.ForegroundService;
import com.meldetix.timerwodapp.R;
import com.meldetix.timerwodapp.activitys.MobilityVideoActivity;

/**
 * The mobility screen's timed steps. Kind 0 (2 s into the get-ready countdown) announces the first
 * exercise, kind 1 (6 s in, 4 s before it starts) plays the countdown; both only with sound on.
 * Kind 2 (session over) stops the timer service; kind 3 (timer started) hides the start overlay.
 */
public final class ActivityRunnable implements Runnable {
    private final MobilityVideoActivity activity;
    private final int kind;

    public ActivityRunnable(MobilityVideoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                if (activity.soundOn && !activity.isFinishing()) {
                    ForegroundService.playSound(100.0f, R.raw.quick_sound_new_exercise, true);
                }
                break;
            case 1:
                if (activity.soundOn && !activity.isFinishing()) {
                    ForegroundService.playSound(100.0f, R.raw.quick_sound_countdown, true);
                }
                break;
            case 2:
                ForegroundService.stopTimer();
                break;
            case 3:
                activity.pauseOverlay.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
