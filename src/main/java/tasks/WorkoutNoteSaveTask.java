package tasks;

import com.meldetix.timerwodapp.MyApplication;
import com.meldetix.timerwodapp.activitys.ShowRoundActivity;
import com.meldetix.timerwodapp.roomDb.PreviousWorkout;

/**
 * Kind 3 stores the note of the given ShowRoundActivity's previous workout. Calls the DAO, so run it off
 * the main thread.
 */
public final class WorkoutNoteSaveTask implements Runnable {
    public final int kind;
    public final Object target;

    public WorkoutNoteSaveTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (this.kind == 3) {
            PreviousWorkout workout = ((ShowRoundActivity) this.target).savedTimer;
            if (workout != null) {
                MyApplication.DatabaseHolder.getDb().previousWorkoutDao().update(workout.getNote(), workout.getId());
            }
        }
    }
}
