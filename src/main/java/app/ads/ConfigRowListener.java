package app.ads;

import com.meldetix.timerwodapp.roomDb.TimerObject;

/**
 * Reports changes to one configuration row: removal, duration and update by index.
 */
public interface ConfigRowListener {

    void onItemRemoved(TimerObject config);

    void onDurationChanged(long value);

    void onItemUpdated(int itemIndex,TimerObject config);

}
