/*
 * Keeps one landscape banner AdView per process and cycles it through load, display and timed
 * refresh. Provider.getInstance builds the singleton and, unless the stored premium flag is set,
 * starts a background HandlerThread whose Handler runs the delayed retry and reload jobs. show
 * creates the AdView on first use and queues the first load; load either sends an ad request
 * through the UI thread or attaches an already loaded ad and schedules the next one. The
 * AdListener posts further jobs to the same handler, so requests repeat until destroy clears the
 * queue and the singleton.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.meldetix.timerwodapp.MyApplication;
import com.meldetix.timerwodapp.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.ParametersBuilder;

import java.util.Date;

import app.worker.ActionRunnable;
import tasks.BannerReloadTask;

public final class LandscapeBannerManager {

    /**
     * Wall-clock ms stamped by the retry runnables just before they call load; onAdLoaded measures
     * the refresh delay from it.
     */
    public long lastLoadTime;

    public AdContainer adContainer;

    public AdView adView;

    /**
     * True until the first show call; an ad that loads while it is still true is not attached, and
     * shown is cleared so that show starts a load.
     */
    public boolean pending = true;
    /**
     * Set by load; while true, show only attaches the existing view instead of queuing a load.
     */
    public boolean shown;
    /**
     * True from a successful load until that ad is attached; load uses it to choose between
     * requesting and attaching.
     */
    public boolean loaded;

    /**
     * Stays null for premium users or when no app context exists, and every post below is then
     * skipped.
     */
    public Handler handler;
    public static boolean premium;
    public static LandscapeBannerManager instance;
    public AdSize adSize = AdSize.SMART_BANNER;

    public LandscapeBannerManager() {
    }

    public static final class Provider {
        /**
         * The premium flag and the thread are set up only when the singleton is created, so a
         * later change to the stored flag takes effect only after destroy.
         */
        public static LandscapeBannerManager getInstance(){
            if(instance == null){
                instance = new LandscapeBannerManager();
                final Context context = MyApplication.appContext;
                if(context != null){
                    premium = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.remove_ads_50_off_sp), false);
                    if(!premium){
                        Log.d("AdsLog", "initializeLandscape");
                        HandlerThread thread = instance.thread;
                        thread.start();
                        instance.handler = new Handler(thread.getLooper());
                    }
                    else
                        FirebaseAnalytics.getInstance(context).logEvent(context.getString(R.string.is_premium), new ParametersBuilder().bundle);
                }
            }
            return instance;
        }
    }

    /**
     * Each instance owns its thread; destroy quits it and drops the instance, so the next
     * getInstance makes a fresh thread, since a finished thread cannot be started again.
     */
    public final HandlerThread thread = new HandlerThread("LandscapeBannerThread");

    public final void destroy() {
        Log.d("AdsLog", "destroy");
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        thread.quit();
        adView = null;
        handler = null;
        instance = null;
    }

    public String adUnitId = "";

    /**
     * Attaches the banner to container, creating the AdView on first use. Its size comes from the
     * stored landscape width and height, or, when either is still -1, is measured by getAdSize,
     * which needs context to be an Activity.
     */
    public final void show(Context context, AdContainer container) {
        if(premium){
            FirebaseAnalytics.getInstance(context).logEvent(MyApplication.appContext.getString(R.string.is_premium), new ParametersBuilder().bundle);
            return;
        }
        if (adView == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            int width = prefs.getInt(context.getString(R.string.landscape_banner_width), -1);
            int height = prefs.getInt(context.getString(R.string.landscape_banner_height), -1);
            if (height == -1 || width == -1) {
                kotlin.Pair<Integer, Integer> size = getAdSize(context);
                adSize = AdSize.getInlineAdaptiveBannerAdSize(size.getFirst(), size.getSecond());
            } else {
                adSize = AdSize.getInlineAdaptiveBannerAdSize(width, height);
            }
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // A unit id stored in preferences overrides the banner_1 resource value.
            adUnitId = sp.getString(
                    context.getString(R.string.banner_unit_id_sp),
                    context.getString(R.string.banner_1_ad_unit_id));
            if (adUnitId == null) adUnitId = context.getString(R.string.banner_1_ad_unit_id);
            adView = new AdView(context);
            adView.setAdUnitId(adUnitId);
            adView.setAdSize(adSize);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d("AdsLog", "onLandscapeAdLoaded");
                    loaded = true;
                    if (pending)
                        shown = false;
                    else {
                        // Refresh 12 s after the previous request, or after 1 s if that time has passed.
                        long elapsed = (new Date().getTime()) - lastLoadTime;
                        // E.g. a response 3000 ms after the request gives 9000 ms; exactly 12000
                        // ms gives 0, which is kept and posts at once.
                        long upTime = 12000 - elapsed;
                        // Cleared before attaching so the next load requests a new ad instead of
                        // attaching this one again.
                        loaded = false;
                        if (upTime < 0)
                            upTime = 1000;
                        AdContainer container = adContainer;
                        if (container != null) {
                            container.addView(adView);
                        }
                        LandscapeRetryRunnable refreshRunnable = new LandscapeRetryRunnable(LandscapeBannerManager.this, context, 1);
                        Handler handler1 = handler;
                        if (handler1 != null) {
                            handler1.postDelayed(refreshRunnable, upTime);
                        }

                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    Log.d("AdsLog", "onLandscapeAdFailedToLoad  " + "" + "  Error : " + adError.getMessage() + "  " + adError.getCode());
                    loaded = false;
                    // No fill retries after 5 s through BannerReloadTask; any other error waits 30
                    // s before a LandscapeRetryRunnable calls load.
                    if (adError.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                        BannerReloadTask retryRunnable = new BannerReloadTask(LandscapeBannerManager.this, 1, context);
                        Handler handler1 = handler;
                        if (handler1 != null) {
                            handler1.postDelayed(retryRunnable, 5000);
                        }
                    } else {
                        LandscapeRetryRunnable landscapeRetryRunnable = new LandscapeRetryRunnable(LandscapeBannerManager.this, context, 1);
                        Handler handler1 = handler;
                        if (handler1 != null) {
                            handler1.postDelayed(landscapeRetryRunnable, 30000);
                        }
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    Log.d("AdsLog", "onLandscapeAdImpression");
                }
            });
        }
        if (adView != null) {
            adContainer = container;
            pending = false;
            // With no load started, the first request is queued as a type 0 job, which stamps
            // lastLoadTime before calling load.
            if (!shown) {
                Handler handler1 = handler;
                LandscapeRetryRunnable landscapeRetryRunnable = new LandscapeRetryRunnable(this, context, 0);
                if (handler1 != null) {
                    handler1.post(landscapeRetryRunnable);
                }
            } else {
                if (container != null) {
                    container.addView(adView);
                }
            }
        }
    }

    /**
     * Starts the next request or shows the ready ad. Every queued job is cancelled first, so
     * earlier refreshes and retries do not also fire. context must be an Activity.
     */
    public final void load(final Context context) {
        if(premium){
            FirebaseAnalytics.getInstance(context).logEvent(MyApplication.appContext.getString(R.string.is_premium), new ParametersBuilder().bundle);
            return;
        }
        shown = true;
        Handler handler1 = handler;
        if (handler1 != null)
            handler1.removeCallbacksAndMessages(null);
        if (!loaded || adView == null) {
            if (adView != null) {
                if (premium)
                    FirebaseAnalytics.getInstance(context).logEvent(MyApplication.appContext.getString(R.string.is_premium), new ParametersBuilder().bundle);
                else {
                    final AdRequest adRequest = new AdRequest.Builder().build();
                    FirebaseAnalytics.getInstance(context).logEvent(MyApplication.appContext.getString(R.string.landscape_banner_request), new ParametersBuilder().bundle);
                    // Reached through the retry runnables, load runs on the handler thread, so the
                    // request goes to the UI thread through ActionRunnable.
                    Activity activity = (Activity) context;
                    final AdView adView = this.adView;
                    activity.runOnUiThread(new ActionRunnable(adView, ActionRunnable.KIND_AD_LOAD, adRequest));
                }

            }

        } else {
            // Reached when an ad loaded while pending: it is attached now and a new request
            // follows 8 s later.
            if (adView != null) {
                if (adContainer != null) {
                    adContainer.addView(adView);
                }
                loaded = false;
                LandscapeRetryRunnable refreshRunnable = new LandscapeRetryRunnable(this, context, 0);
                Handler currentHandler = handler;
                if (currentHandler != null) {
                    currentHandler.postDelayed(refreshRunnable, 8000);
                }
            }

        }

    }

    /**
     * Converts the display to dp: 2400×1080 px at density 3.0 gives 800×360 and returns 800×60.
     * BannerSizeSaver, run on a separate thread, stores 60 and 800 for later show calls.
     */
    private kotlin.Pair<Integer, Integer> getAdSize(@NonNull Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float heightPixels = outMetrics.heightPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        int adHeight = (int) (heightPixels / density);
        new Thread(new BannerSizeSaver(PreferenceManager.getDefaultSharedPreferences(context), context, adHeight, adWidth)).start();
        return new kotlin.Pair<>(adWidth, adHeight / 6);
    }


}
