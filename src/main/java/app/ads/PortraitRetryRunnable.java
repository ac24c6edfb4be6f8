/*
 * Job that stamps the PortraitBannerManager's lastLoadTime with the current time and then calls
 * its load with the stored context. Every type value takes this same path.
 */
package app.ads;

import android.content.Context;

import java.util.Date;

public final class PortraitRetryRunnable implements Runnable{
    public PortraitRetryRunnable(PortraitBannerManager owner, Context context, int type){
        this.type = type;
        this.owner = owner;
        this.context = context;
    }
    public final int type;
    public final PortraitBannerManager owner;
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
