package mobilityvideo;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * A load step of the mobility banners: kind 0 (first step of a screen) loads the top banner, kind 1
 * (later steps) the banner that is not showing now. Skipped while the ads are paused.
 */
public final class ShowAdRunnable implements Runnable {
    private final MobilityAds ads;
    private final Activity activity;
    private final int kind;

    public ShowAdRunnable(MobilityAds ads, Activity activity, int kind) {
        this.ads = ads;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (ads.paused) return;
        AdView adView = kind == 0 || ads.currentView != ads.topAdView ? ads.topAdView : ads.bottomAdView;
        if (adView != null) {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
