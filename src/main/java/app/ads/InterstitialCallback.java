/*
 * Reacts to a full-screen interstitial ad shown for InterstitialManager. Whether the ad is closed
 * or fails to show, the manager's ad reference is cleared and resumeCaller is called, so the
 * caller goes on in both cases. Each impression is logged as an analytics event.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.meldetix.timerwodapp.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.ParametersBuilder;

public  final class InterstitialCallback extends FullScreenContentCallback {

    public final InterstitialManager host;
    public final Context context;

    public InterstitialCallback(Context context, InterstitialManager host) {

        super();
        this.host = host;
        this.context=context;}

    @Override
    public  void onAdDismissedFullScreenContent() {
        Log.d("AdsLog", "InterstitialAd dismissed fullscreen content.");
        // The reference is cleared before resumeCaller runs, so that call already sees no ad held.
        this.host.interstitialAd = null;
        this.host.resumeCaller();}

    @Override
    public  void onAdFailedToShowFullScreenContent( AdError p0) {
    g8.h_2.f(p0, "p0")
            ;
        Log.e("AdsLog", "Interstitiald failed to show fullscreen content.");
        this.host.interstitialAd = null;
        this.host.resumeCaller();}

    @Override
    public  void onAdImpression() {
        Log.d("AdsLog", "InterstitialAd recorded an impression.");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this.context);
        String eventName = this.context.getString(R.string.interstitial_impression);
        // The event carries an empty parameter bundle; its name comes from a string resource.
        analytics.logEvent(eventName, new ParametersBuilder().bundle);
    }
}
