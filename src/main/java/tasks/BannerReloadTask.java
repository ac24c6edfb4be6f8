/*
 * Runnable holding a kind plus two untyped objects. Only kind 1 acts: it records the current
 * epoch-millisecond time as the banner manager's lastLoadTime and then calls load with the
 * context. Any other kind returns without doing anything.
 */
package tasks;

import android.content.Context;

import java.util.Date;

import app.ads.LandscapeBannerManager;

public final class BannerReloadTask implements Runnable {

    public final int r;

    public final Object s;
    public final Object t;

    /**
     * s must be a LandscapeBannerManager and t a Context when the kind is 1, otherwise run throws
     * ClassCastException.
     */
    public BannerReloadTask(Object object1, int i, Object object2) {
        this.r = i;
        this.s = object1;
        this.t = object2;
    }

    @Override
    public final void run() {
        switch (this.r) {

            case 1: {
                LandscapeBannerManager landscapeBannerManager = (LandscapeBannerManager) this.s;
                Context context = (Context) this.t;
                g8.h_2.f(landscapeBannerManager, "this$0");
                g8.h_2.f(context, "$context");
                // The timestamp is set before load, so it marks when this attempt started even if
                // load throws.
                landscapeBannerManager.lastLoadTime = new Date().getTime();
                landscapeBannerManager.load(context);
                return;
            }
        }
    }
}
