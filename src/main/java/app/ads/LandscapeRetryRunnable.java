/*
 * Job posted on LandscapeBannerManager's handler: it stamps the owner's lastLoadTime with the
 * current time and calls load. Both branches do the same; show and load post type 0, the ad
 * listener posts type 1.
 */
package app.ads;

import android.content.Context;

import java.util.Date;

public final class LandscapeRetryRunnable implements Runnable {
    public LandscapeRetryRunnable(LandscapeBannerManager owner, Context context, int type) {
        this.type = type;
        this.owner = owner;
        this.context = context;
    }

    public final int type;
    public final LandscapeBannerManager owner;
    public final Context context;

    @Override
    public void run() {
        switch (type) {
            case 0:
                owner.lastLoadTime = new Date().getTime();
                owner.load(context);
                return;
            default:
                owner.lastLoadTime = new Date().getTime();
                owner.load(context);
                return;
        }
    }
}
