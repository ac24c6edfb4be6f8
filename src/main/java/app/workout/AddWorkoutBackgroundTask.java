package app.workout;

import com.meldetix.timerwodapp.activitys.AddWorkoutActivity;

import java.util.ArrayList;

/**
 * Loads the previous runs of the entry shown after a timer run (mode EDIT_AUTO_SAVE) on the calling
 * thread, so run it off the main thread, then lists them and reveals the screen on the UI thread.
 */
public final class AddWorkoutBackgroundTask implements Runnable {

    public final int mode;

    public final AddWorkoutActivity activity;

    @Override
    public final void run() {
        AddWorkoutActivity activity = this.activity;
        activity.savedWorkouts = new ArrayList<>(activity.database.previousWorkoutDao().getPreviousWorkoutByTimerId(activity.timerSavedId));
        activity.runOnUiThread(new WorkoutListLoadTask(activity, 1));
    }

    public AddWorkoutBackgroundTask(AddWorkoutActivity addWorkoutActivity, int mode) {
        this.mode = mode;
        this.activity = addWorkoutActivity;
    }
}
