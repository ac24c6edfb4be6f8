package tasks;

import com.meldetix.timerwodapp.activitys.ShowRoundActivity;

/**
 * Kind 5 shows the previous workout that the given ShowRoundActivity has loaded. Must run on the UI thread.
 */
public final class ShowSavedWorkoutTask implements Runnable {
    public final int kind;
    public final Object target;

    public ShowSavedWorkoutTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (this.kind == 5) {
            ((ShowRoundActivity) this.target).showSavedWorkout();
        }
    }
}
