/*
 * Removes every child of an activity's ad container, with the kind choosing whether the target is
 * a LogListActivity (2) or a ShowRoundActivity (3); any other kind makes run do nothing. The
 * target is cast by kind, so a mismatched pair fails with a ClassCastException.
 */
package tasks;

import android.view.ViewGroup;

import com.meldetix.timerwodapp.activitys.LogListActivity;
import com.meldetix.timerwodapp.activitys.ShowRoundActivity;

/**
 * Empties the ad container of LogListActivity (kind 2) or ShowRoundActivity (kind 3), s.
 */
public final class AdFrameClearTask implements Runnable {
    public final int r;
    public final Object s;

    public AdFrameClearTask(int kind, Object target) {
        this.r = kind;
        this.s = target;
    }

    @Override
    public final void run() {
        int kind = this.r;
        Object target = this.s;
        switch (kind) {
            case 2: {
                // Kinds 2 and 3 do the same thing for two activities: empty their ad container,
                // which must already be set.
                LogListActivity activity = (LogListActivity) target;
                int i = LogListActivity.UNSET_MODE;
                g8.h_2.f(activity, "this$0");
                ViewGroup viewGroup = activity.adFrame;
                // A null container ends the case in a throw before removeAllViews is reached, so
                // nothing is removed.
                if (viewGroup == null) {
                    g8.h_2.j("adContainerView");
                    throw null;
                }
                viewGroup.removeAllViews();
                return;
            }
            case 3: {
                // Same steps as kind 2, reading ShowRoundActivity's adContainerView field instead
                // of LogListActivity's adFrame.
                ShowRoundActivity activity = (ShowRoundActivity) target;
                int i2 = ShowRoundActivity.DEFAULT_FLAG;
                g8.h_2.f(activity, "this$0");
                ViewGroup viewGroup2 = activity.adContainerView;
                if (viewGroup2 == null) {
                    g8.h_2.j("adContainerView");
                    throw null;
                }
                viewGroup2.removeAllViews();
                return;
            }
        }
    }
}
