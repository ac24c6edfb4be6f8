/*
 * Runnable with two jobs on an AddWorkoutActivity, selected by mode. Mode 0 deletes the activity's
 * current TimerEntry through the timer DAO, when there is one, and closes the activity. Any other
 * mode builds a new PreviousWorkoutAdapter over savedWorkouts, attaches it to pwRecyclerView,
 * shows or hides the previous-workouts section and reveals parent.
 */
package app.workout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import app.ads.PreviousWorkoutAdapter;

import com.meldetix.timerwodapp.activitys.AddWorkoutActivity;
import com.meldetix.timerwodapp.roomDb.TimerDao;
import com.meldetix.timerwodapp.roomDb.TimerEntry;

import g8.h_2;

public final class WorkoutDeleteAndListTask   implements Runnable  {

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
                TimerDao dao = activity.database.timerDao();
                TimerEntry it = activity.timerObj;
                if (it != null) {
                    // With no timerObj nothing is deleted, but the activity still finishes.
                    dao.delete(it);
                }
                activity.finish();
                return;
            default:
                int i2 = AddWorkoutActivity.INIT_FLAG;
                h_2.f(activity, "this$0");
                // A new adapter is made on every run, replacing whatever pwAdapter held before.
                activity.pwAdapter = new PreviousWorkoutAdapter(activity.savedWorkouts, activity);
                RecyclerView recyclerView = activity.pwRecyclerView;
                if (recyclerView == null) {
                    h_2.j("pwRecyclerView");
                    throw null;
                }
                // pwRecyclerView is read again before setAdapter; a null at either read stops the
                // run with throw null.
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                RecyclerView recyclerView2 = activity.pwRecyclerView;
                if (recyclerView2 == null) {
                    h_2.j("pwRecyclerView");
                    throw null;
                }
                recyclerView2.setAdapter(activity.pwAdapter);
                View view = activity.previousWorkoutLayout;
                if (view == null) {
                    h_2.j("previousWorkoutLayout");
                    throw null;
                }
                // The previous workouts section is hidden when there are none.
                view.setVisibility(activity.savedWorkouts.size() == 0 ? 8 : 0);
                // parent is revealed last, after the list and its section visibility are set; 0 is
                // View.VISIBLE and 8 is View.GONE.
                View view2 = activity.parent;
                if (view2 != null) {
                    view2.setVisibility(0);
                    return;
                } else {
                    h_2.j("parent");
                    throw null;
                }
        }
    }

    public WorkoutDeleteAndListTask(AddWorkoutActivity addWorkoutActivity,int mode) {
        this.mode= mode;
        this.activity= addWorkoutActivity;
    }



}
