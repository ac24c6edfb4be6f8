/*
 * Runnable that acts on an AddWorkoutActivity in one of two ways, picked by the mode given to the
 * constructor: mode 0 removes every child view from the activity's adFrame, and any other mode
 * calls enterReadOnlyMode.
 */
package app.workout;

import android.view.ViewGroup;

import com.meldetix.timerwodapp.activitys.AddWorkoutActivity;

import g8.h_2;

public final class AdContainerClearTask  implements Runnable {


    /**
     * Only 0 selects clearing the ad frame; every other value, negatives included, takes the
     * default branch.
     */
    public final int mode;

    public final AddWorkoutActivity activity;

    @Override
    public final void run() {
        int mode=this.mode;
        AddWorkoutActivity activity=this.activity;

        switch (mode){

            case 0:
                int i = AddWorkoutActivity.INIT_FLAG;
                h_2.f(activity, "this$0");
                ViewGroup viewGroup = activity.adFrame;
                // With no adFrame the branch ends in throw null, which raises a
                // NullPointerException.
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                    return;
                } else {
                    h_2.j("adContainerView");
                    throw null;
                }
            default:
                int i2 = AddWorkoutActivity.INIT_FLAG;
                h_2.f(activity, "this$0");
                activity.enterReadOnlyMode();
                return;
        }

    }

    public AdContainerClearTask(AddWorkoutActivity addWorkoutActivity,int mode) {

        this.mode= mode;
        this.activity= addWorkoutActivity;
    }
}
