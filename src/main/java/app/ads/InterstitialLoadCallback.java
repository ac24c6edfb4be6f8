/*
 * Receives the result of an interstitial load for an InterstitialManager. A loaded ad is stored on
 * the manager and given a new InterstitialCallback for its full-screen events; a failed load
 * clears the manager's ad.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public InterstitialLoadCallback(Context appContext, @NonNull InterstitialManager interstitialHolder) {
        this.interstitialHolder = interstitialHolder;
        this.appContext = appContext;
    }

    public final InterstitialManager interstitialHolder;
    public final Context appContext;

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        Log.d("AdsLog", "onInterstitialAdLoaded");
        interstitialHolder.interstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new InterstitialCallback(appContext, interstitialHolder));
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        Log.d("AdsLog", "onInterstitialAdFailedToLoad  " + loadAdError.getMessage() + "");
        // Any ad kept from an earlier load is dropped as well, so the manager has nothing left to
        // show.
        interstitialHolder.interstitialAd = null;
    }

}
