package tasks;

import android.view.View;
import android.view.ViewGroup;

import com.meldetix.timerwodapp.activitys.AddWorkoutActivity;

/**
 * Kind 1: puts the banner view s into AddWorkoutActivity t's ad frame. Must run on the UI thread.
 */
public final class AddWorkoutBannerTask implements Runnable {
    public final Object s;
    public final int r;
    public final Object t;

    public AddWorkoutBannerTask(Object subject, int kind, Object target) {
        this.s = subject;
        this.r = kind;
        this.t = target;
    }

    @Override
    public final void run() {
        if (this.r == 1) {
            View adView = (View) this.s;
            AddWorkoutActivity activity = (AddWorkoutActivity) this.t;
            // A view can have only one parent, so it is detached from an earlier frame first.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            activity.adFrame.removeAllViews();
            activity.adFrame.addView(adView);
        }
    }
}
