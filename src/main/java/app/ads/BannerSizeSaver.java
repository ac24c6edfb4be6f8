/*
 * Saves the measured landscape banner size into shared preferences, under keys named by string
 * resources. LandscapeBannerManager.getAdSize runs it on a new thread, and
 * LandscapeBannerManager.show reads the stored values back so later calls skip measuring the
 * display.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldetix.timerwodapp.R;

public final class BannerSizeSaver implements Runnable{

    /**
     * height is the full screen height in dp; run divides it, so 360 is stored as 60.
     */
    public BannerSizeSaver(SharedPreferences prefs, Context context, int height, int width) {
        this.prefs = prefs;
        this.context = context;
        this.height = height;
        this.width = width;
    }

    public final SharedPreferences prefs;
    public final Context context;
    public final int height;
    public final int width;

    @Override
    public void run() {
        SharedPreferences.Editor editor = prefs.edit();
        // The banner takes a sixth of the screen height.
        editor.putInt(context.getString(R.string.landscape_banner_height), height / 6);
        editor.putInt(context.getString(R.string.landscape_banner_width), width);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }
}
