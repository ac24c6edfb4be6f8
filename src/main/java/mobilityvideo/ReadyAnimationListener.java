package mobilityvideo;

import android.view.View;
import android.view.animation.Animation;

import com.meldetix.timerwodapp.activitys.MobilityVideoActivity;

/** When the get-ready view has faded out, it is hidden and the skip button and clock show again. */
public final class ReadyAnimationListener implements Animation.AnimationListener {
    private final MobilityVideoActivity activity;

    public ReadyAnimationListener(MobilityVideoActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.getReady.setVisibility(View.INVISIBLE);
        activity.forwardIcon.setVisibility(View.VISIBLE);
        activity.goText.setVisibility(View.VISIBLE);
        activity.secondText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
