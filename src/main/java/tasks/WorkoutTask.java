package tasks;

import com.meldetix.timerwodapp.activitys.AddWorkoutActivity;
import com.meldetix.timerwodapp.roomDb.TimerEntry;

import app.workout.WorkoutDeleteAndListTask;

import java.util.ArrayList;

/**
 * Database work of an opened log entry, on the calling thread (run it off the main thread): mode 0
 * stores the edited name and note; any other mode loads the entry's previous runs and lists them
 * on the UI thread.
 */
public final class WorkoutTask implements Runnable {

    public final int mode;

    public final AddWorkoutActivity activity;

    @Override
    public final void run() {
        AddWorkoutActivity activity = this.activity;
        switch (mode) {
            case 0:
                TimerEntry entry = activity.timerObj;
                activity.database.timerDao().update(entry.getNote(), entry.getName(), entry.getId());
                return;
            default:
                activity.savedWorkouts = new ArrayList<>(activity.database.previousWorkoutDao().getPreviousWorkoutByTimerId(activity.timerSavedId));
                activity.runOnUiThread(new WorkoutDeleteAndListTask(activity, 1));
        }
    }

    public WorkoutTask(AddWorkoutActivity addWorkoutActivity, int mode) {
        this.mode = mode;
        this.activity = addWorkoutActivity;
    }
}
