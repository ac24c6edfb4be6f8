package support;

import android.app.Activity;
import android.os.Handler;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.meldetix.timerwodapp.MyApplication;

/**
 * The onboarding's native-ad slot, one per process ({@link #instance}, made by
 * ads.AdsManagerProvider): loads an ad of the given unit into a container, which shows it only
 * once it arrives; a failed load leaves the container empty.
 */
public final class NativeAdsManager {
    public static NativeAdsManager instance;
    public Handler handler;
    public AdView adView;

    public final void loadAd(Activity activity, FrameLayout container, String adUnitId, ActivityResultLauncher<?> launcher) {
        if (MyApplication.isPremium()) {
            return;
        }
        AdView view = new AdView(activity);
        view.setAdUnitId(adUnitId);
        view.setAdSize(new AdSize(300, 250));
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (adView == view) {
                    container.removeAllViews();
                    container.addView(view);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                container.removeAllViews();
            }
        });
        adView = view;
        view.loadAd(new AdRequest.Builder().build());
    }

    /** Drops the ad of the previous page, so the next load fills the slot anew. */
    public final void reset() {
        adView = null;
    }

    public final void release() {
        reset();
        if (handler != null) {
            handler.getLooper().quitSafely();
        }
        instance = null;
    }
}
