package mobilityvideo;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import app.ads.AdContainer;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * The mobility screen's banners, shared by its instances (AdsProvider): the house view
 * [mobilityView] shows until one of the two AdViews (top, bottom) loads; the loaded one is handed to
 * the [host] and the next load comes after [delayMillis]. A failed load keeps what shows and tries
 * again after [delayMillis]. Nothing is posted while [handler] is null (premium users).
 */
public final class MobilityAds {
    public boolean paused = true;
    public Handler handler;
    public MobilityAdView mobilityView;
    public ViewGroup currentView;
    public AdContainer host;
    public Activity activity;
    public AdView topAdView;
    public AdView bottomAdView;
    public AdSize adSize;
    public long delayMillis = 30000L;
    public final AdListener topListener = new BannerListener(true);
    public final AdListener bottomListener = new BannerListener(false);

    /** An anchored adaptive banner as wide as the screen (in dp). */
    public static AdSize getAdSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (metrics.widthPixels / metrics.density));
    }

    /** Posts the next load step [delayMillis] from now. */
    void next(Activity activity) {
        if (handler != null && !paused) {
            handler.postDelayed(new ShowAdRunnable(this, activity, 1), delayMillis);
        }
    }

    private final class BannerListener extends AdListener {
        private final boolean top;

        BannerListener(boolean top) {
            this.top = top;
        }

        @Override
        public void onAdLoaded() {
            Log.d("AdsLog", "onMobilityAdLoaded " + (top ? "top" : "bottom"));
            currentView = top ? topAdView : bottomAdView;
            if (!paused && host != null && currentView != null) {
                host.addView(currentView);
            }
            next(activity);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            Log.d("AdsLog", "onMobilityAdFailedToLoad " + error.getCode());
            next(activity);
        }
    }
}
