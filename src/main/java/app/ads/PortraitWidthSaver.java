/*
 * Runnable that writes one measured banner width into SharedPreferences under the
 * portrait_banner_width key; PortraitBannerManager.attach runs it on a new thread and reads that
 * key before measuring again.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldetix.timerwodapp.R;

public final class PortraitWidthSaver implements Runnable {
    public final SharedPreferences preferences;
    public final Context context;
    public final int width;

    public PortraitWidthSaver(SharedPreferences preferences, Context context, int width)
    {
        this.preferences = preferences;
        this.context = context;
        this.width = width;
    }

    @Override
    public final void run()
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(context.getString(R.string.portrait_banner_width), width);
        editor.apply();
        return;
    }
}
