package tasks;

import com.meldetix.timerwodapp.activitys.AddWorkoutActivity;

import app.workout.AdContainerClearTask;

/**
 * Opens a log entry (mode OPEN): loads the entry timerSavedId from the activity's database on the
 * calling thread, so run it off the main thread, then shows it read-only on the UI thread.
 */
public final class WorkoutInitTask implements Runnable {

    public final int mode;

    public final AddWorkoutActivity activity;

    @Override
    public final void run() {
        AddWorkoutActivity activity = this.activity;
        // A missing entry stays null, and enterReadOnlyMode then closes the screen.
        activity.timerObj = activity.database.timerDao().getById(activity.timerSavedId);
        activity.runOnUiThread(new AdContainerClearTask(activity, 1));
    }

    public WorkoutInitTask(AddWorkoutActivity addWorkoutActivity, int mode) {
        this.mode = mode;
        this.activity = addWorkoutActivity;
    }
}
