package app.ads;

import com.meldetix.timerwodapp.roomDb.TimerObject;

/**
 * Reports what the timer dialog chose: a timer to add, a countdown duration, or an update by index.
 */
public interface ConfigRowListener {

    void onItemAdded(TimerObject config);

    void onDurationChanged(long value);

    void onItemUpdated(int itemIndex,TimerObject config);

}
