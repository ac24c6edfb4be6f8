package mobilityvideo;

import android.os.Handler;
import android.os.Looper;

import com.meldetix.timerwodapp.MyApplication;


/** Holds the mobility screen's shared banners; their handler exists only for non-premium users. */
public final class AdsProvider {
    private static MobilityAds mobilityAds;

    private AdsProvider() {
    }

    public static MobilityAds getMobilityAds() {
        if (mobilityAds == null) {
            mobilityAds = new MobilityAds();
            if (!MyApplication.isPremium()) {
                mobilityAds.handler = new Handler(Looper.getMainLooper());
            }
        }
        return mobilityAds;
    }
}
