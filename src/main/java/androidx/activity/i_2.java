package androidx.activity;

import com.meldetix.timerwodapp.activitys.ShowRoundActivity;

/**
 * Kind 5: shows ShowRoundActivity s's loaded previous workout. Must run on the UI thread.
 */
public final class i_2 implements Runnable {
    public final int r;
    public final Object s;

    public i_2(int kind, Object target) {
        this.r = kind;
        this.s = target;
    }

    @Override
    public final void run() {
        if (this.r == 5) {
            ((ShowRoundActivity) this.s).showSavedWorkout();
        }
    }
}
