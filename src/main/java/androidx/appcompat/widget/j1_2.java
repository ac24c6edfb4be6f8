package androidx.appcompat.widget;

import com.meldetix.timerwodapp.MyApplication;
import com.meldetix.timerwodapp.activitys.ShowRoundActivity;
import com.meldetix.timerwodapp.roomDb.PreviousWorkout;

/**
 * Kind 3: stores the note of ShowRoundActivity s's previous workout. Calls the DAO, so run it off
 * the main thread.
 */
public final class j1_2 implements Runnable {
    public final int r;
    public final Object s;

    public j1_2(int kind, Object target) {
        this.r = kind;
        this.s = target;
    }

    @Override
    public final void run() {
        if (this.r == 3) {
            PreviousWorkout workout = ((ShowRoundActivity) this.s).savedTimer;
            if (workout != null) {
                MyApplication.DatabaseHolder.getDb().previousWorkoutDao().update(workout.getNote(), workout.getId());
            }
        }
    }
}
