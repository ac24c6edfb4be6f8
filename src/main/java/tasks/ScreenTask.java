/*
 * Runnable holding a kind and a target activity. Kind 3 refreshes the workout log screen from the
 * activity's current mode and items. Kind 4 leaves the splash screen for either onboarding or
 * timer setup. Every other kind does nothing.
 */
package tasks;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.ads.LogListAdapter;
import com.meldetix.timerwodapp.R;
import com.meldetix.timerwodapp.activitys.LogListActivity;
import com.meldetix.timerwodapp.activitys.OnboardingActivity;
import com.meldetix.timerwodapp.activitys.SplashScreenActivity;
import com.meldetix.timerwodapp.activitys.TimerConfigActivity;

public final class ScreenTask implements Runnable {

    public final int r;
    public final Object s;

    /**
     * The target must be a LogListActivity for kind 3 and a SplashScreenActivity for kind 4,
     * otherwise run throws ClassCastException.
     */
    public ScreenTask(int kind, Object target) {
        this.r = kind;
        this.s = target;
    }

    @Override
    public final void run() {
        int kind = this.r;
        Object target = this.s;
        switch (kind) {
            case 3: {
                LogListActivity activity = (LogListActivity) target;
                int i = LogListActivity.UNSET_MODE;
                g8.h_2.f(activity, "this$0");
                boolean hasItems = false;
                LogListAdapter logListAdapter = activity.adapter;
                // A null adapter skips the list update, but the rest of the screen is still set
                // up.
                if (logListAdapter != null) {
                    logListAdapter.setItems(activity.mode, activity.items);
                }
                TextView textView = activity.tvNoItems;
                // If tvNoItems has not been set yet, g8.h_2.j is called with the field name and
                // the method ends by throwing. The same check guards each view below.
                if (textView == null) {
                    g8.h_2.j("tvNoItems");
                    throw null;
                }
                textView.setText(activity.getString(R.string.press_to_add_first_workout));
                View view = activity.tvNoItems;
                if (view == null) {
                    g8.h_2.j("tvNoItems");
                    throw null;
                }
                // The empty-state text is GONE (8) when there is at least one item and VISIBLE (0)
                // otherwise, so 0 items shows it and 3 items hides it.
                if (activity.items.size() > 0) {
                    hasItems = true;
                }
                view.setVisibility(hasItems ? 8 : 0);
                View view2 = activity.addWorkout;
                if (view2 == null) {
                    g8.h_2.j("addWorkout");
                    throw null;
                }
                // The three add controls are shown whatever the item count.
                view2.setVisibility(0);
                View view3 = activity.viewAddWorkoutBottom;
                if (view3 == null) {
                    g8.h_2.j("viewAddWorkoutBottom");
                    throw null;
                }
                view3.setVisibility(0);
                View view4 = activity.addWorkoutFromLibrary;
                if (view4 == null) {
                    g8.h_2.j("addWorkoutFromLibrary");
                    throw null;
                }
                view4.setVisibility(0);
                TextView textView2 = activity.topBarTitle;
                if (textView2 == null) {
                    g8.h_2.j("topBarTitle");
                    throw null;
                }
                textView2.setText(activity.getString(R.string.workout_log));
                return;
            }
            case 4: {
                SplashScreenActivity activity = (SplashScreenActivity) target;
                int i2 = SplashScreenActivity.DEFAULT_FLAG;
                g8.h_2.f(activity, "this$0");
                // getBoolean defaults to true, so a missing isFirstStart preference leads to
                // OnboardingActivity, and only a stored false leads to TimerConfigActivity.
                Intent intent = new Intent(activity, activity.getAppPrefs().getBoolean(activity.getString(R.string.isFirstStart), true) ? OnboardingActivity.class : TimerConfigActivity.class);
                activity.startActivity(intent);
                // Finishing removes the splash screen, so Back from the next screen does not
                // return to it.
                activity.finish();
                return;
            }
            default:
                return;
        }
    }
}
