/*
 * Runnable with two modes over an AddWorkoutActivity. Mode 0 fetches the entry with id
 * timerSavedId from the timer DAO into timerObj and then posts WorkoutLoadTask mode 1 to the UI
 * thread. Any other mode attaches a fresh PreviousWorkoutAdapter over savedWorkouts to
 * pwRecyclerView and shows parent.
 */
package app.workout;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldetix.timerwodapp.activitys.AddWorkoutActivity;

import app.ads.PreviousWorkoutAdapter;

import g8.h_2;

public final class WorkoutListLoadTask  implements Runnable {

    public final int mode;

    public final AddWorkoutActivity activity;

    @Override
    public final void run() {
        int mode=this.mode;
        AddWorkoutActivity activity= this.activity;
        switch (mode){
            case 0:
                int i = AddWorkoutActivity.INIT_FLAG;
                h_2.f(activity, "this$0");
                activity.timerObj = activity.database.timerDao().getById(activity.timerSavedId);
                // finish does not end this method: the UI task is still posted, and
                // WorkoutLoadTask mode 1 finishes again when timerObj is null.
                if (activity.timerObj == null) {
                    activity.finish();
                }
                activity.runOnUiThread(new WorkoutLoadTask(activity,1));
                return;
            default:
                int i2 = AddWorkoutActivity.INIT_FLAG;
                h_2.f(activity, "this$0");
                // Unlike the list mode of WorkoutDeleteAndListTask, this one leaves
                // previousWorkoutLayout's visibility unchanged.
                activity.pwAdapter = new PreviousWorkoutAdapter(activity.savedWorkouts, activity);
                RecyclerView recyclerView = activity.pwRecyclerView;
                if (recyclerView == null) {
                    h_2.j("pwRecyclerView");
                    throw null;
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                RecyclerView recyclerView2 = activity.pwRecyclerView;
                if (recyclerView2 == null) {
                    h_2.j("pwRecyclerView");
                    throw null;
                }
                recyclerView2.setAdapter(activity.pwAdapter);
                // parent becomes visible only after pwRecyclerView has its adapter; a missing
                // parent ends the run with throw null.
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

    public WorkoutListLoadTask(AddWorkoutActivity addWorkoutActivity,int mode) {
        this.mode= mode;
        this.activity= addWorkoutActivity;
    }

}
