/*
 * Handles the full-screen events of an interstitial ad for an InterstitialManager. Dismissal and
 * failure to show take the same path: the manager's ad reference is cleared and resumeCaller hands
 * control back. An impression is logged to Firebase Analytics under an event name taken from a
 * string resource.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.meldetix.timerwodapp.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.ParametersBuilder;

public final class InterstitialFullScreenCallback extends FullScreenContentCallback {
    public InterstitialFullScreenCallback(Context appContext, @NonNull InterstitialManager interstitialHolder) {
        this.interstitialHolder = interstitialHolder;
        this.appContext = appContext;
    }

    public final InterstitialManager interstitialHolder;
    public final Context appContext;

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("AdsLog", "InterstitialAd dismissed fullscreen content.");
        // An interstitial ad object can be shown only once, so the spent ad is dropped before
        // control returns.
        interstitialHolder.interstitialAd = null;
        interstitialHolder.resumeCaller();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.e("AdsLog", "Interstitiald failed to show fullscreen content.");
        interstitialHolder.interstitialAd = null;
        interstitialHolder.resumeCaller();
    }

    @Override
    public void onAdImpression() {
        Log.d("AdsLog", "InterstitialAd recorded an impression.");

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(appContext);
        String eventName = appContext.getString(R.string.interstitial_impression_2);
        // The builder's bundle starts empty, so the event carries no parameters.
        analytics.logEvent(eventName, new ParametersBuilder().bundle);
    }

}
