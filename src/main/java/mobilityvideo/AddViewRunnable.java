package mobilityvideo;

import android.view.View;
import android.view.ViewGroup;

import com.meldetix.timerwodapp.activitys.MobilityVideoActivity;

/**
 * Puts a banner view into the mobility screen's ad container, in place of what it held.
 * The views are shared by the screen's instances, so the view first leaves its old parent.
 */
public final class AddViewRunnable implements Runnable {
    private final View view;
    private final MobilityVideoActivity activity;

    public AddViewRunnable(View view, int kind, MobilityVideoActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.adContainer == null) return;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(view);
    }
}
