/*
 * Loads one previous workout by id into a ShowRoundActivity and then hands display to the UI
 * thread. run assigns savedTimer from the previous-workout DAO and only afterwards posts
 * ShowSavedWorkoutTask mode 5.
 */
package app.workout;

import android.content.Context;

import com.meldetix.timerwodapp.MyApplication;
import com.meldetix.timerwodapp.activitys.ShowRoundActivity;

import g8.h_2;
import tasks.ShowSavedWorkoutTask;

public final class PreviousWorkoutLoadTask implements Runnable {

    public final ShowRoundActivity activity;

    public final long workoutId;

    @Override
    public final void run() {
        int i = ShowRoundActivity.DEFAULT_FLAG;
        ShowRoundActivity activity = this.activity;
        h_2.f(activity, "this$0");
        Context context = MyApplication.appContext;
        activity.savedTimer = MyApplication.DatabaseHolder.getDb().previousWorkoutDao().getById(this.workoutId);
        // Posting after the assignment lets the UI-thread task read the freshly loaded savedTimer.
        activity.runOnUiThread(new ShowSavedWorkoutTask(5, activity));
    }
    public PreviousWorkoutLoadTask(ShowRoundActivity showRoundActivity,long workoutId) {
        this.activity = showRoundActivity;
        this.workoutId=workoutId;

    }

}
