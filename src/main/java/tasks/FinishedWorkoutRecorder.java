package tasks;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.meldetix.timerwodapp.R;

import java.util.Date;

/**
 * Kind 5 records a finished workout in the default preferences, for the readers of these keys:
 * finish_timer_counter (the review prompt) and last_active_time (the reminders). Writes to disk,
 * so run it off the main thread.
 */
public final class FinishedWorkoutRecorder implements Runnable {
    public final int kind;
    public final Object target;

    public FinishedWorkoutRecorder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (this.kind == 5) {
            Context context = (Context) this.target;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String counterKey = context.getString(R.string.finish_timer_counter);
            preferences.edit()
                    .putInt(counterKey, preferences.getInt(counterKey, 0) + 1)
                    .putLong(context.getString(R.string.last_active_time), new Date().getTime())
                    .commit();
        }
    }
}
