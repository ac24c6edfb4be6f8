/*
 * Keeps one shared anchored adaptive banner AdView and schedules its reloads on a background
 * HandlerThread. Companion.getInstance creates the manager, reads the premium flag and, for
 * non-premium users, starts the thread and handler. attach builds the AdView once, sizing it from
 * a saved or measured width, and stores the container that later loads and pauses target; load
 * does nothing with the ad until that view exists. The AdListener hands each loaded ad to the
 * container and schedules a DispatchRunnable, or schedules a PortraitRetryRunnable after a
 * failure. load, pause and destroy all work on the same flags and handler.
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

public final class PortraitBannerManager {
    /**
     * Single shared manager. destroy clears it, so the next getInstance builds a fresh one with a
     * new HandlerThread.
     */
    public static PortraitBannerManager instance;
    /**
     * Read from preferences only when getInstance creates the manager. While it is true, attach,
     * load and getInstance just log the is_premium event and do no ad work.
     */
    public static boolean premiumPurchased;
    /**
     * Null when premium, when there was no application context, or after destroy. Every post
     * checks for null, so nothing is scheduled in those states.
     */
    public Handler handler;
    public AdView adView;
    public AdContainer container;
    public long lastLoadTime;
    /**
     * True from onAdLoaded until the view is handed to a container.
     */
    public boolean adLoaded;
    /**
     * Set by load. While it is set, attach moves the existing view into the new container instead
     * of posting a request.
     */
    public boolean loadPending;
    public final HandlerThread handlerThread = new HandlerThread("PortraitBannerThread");
    public AdSize adSize;
    /**
     * Starts true, so an ad that loads before any attach is kept rather than shown. attach clears
     * it and pause sets it.
     */
    public boolean paused;
    public String adUnitId;

    public PortraitBannerManager()
    {
        // SMART_BANNER and the empty unit id hold only until attach computes the adaptive size and
        // reads the unit id.
        this.adSize = AdSize.SMART_BANNER;
        this.paused = true;
        this.adUnitId = "";
        return;
    }

    public final void destroy()
    {
        Log.d("AdsLog", "destroy");
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            // Cancels every queued retry and dispatch before the thread quits, so none runs
            // against the nulled view.
            currentHandler.removeCallbacksAndMessages(null);
        }
        this.handlerThread.quit();
        this.adView = null;
        this.handler = null;
        PortraitBannerManager.instance = null;
        return;
    }

    public final void load(Context context)
    {
        if (!PortraitBannerManager.premiumPurchased) {
            this.loadPending = true;
            Handler currentHandler = this.handler;
            if (currentHandler != null) {
                // Dropping queued callbacks first keeps an earlier retry or dispatch from firing
                // alongside this load.
                currentHandler.removeCallbacksAndMessages(null);
            }
            // An ad that is already loaded is shown at once, and the next dispatch is scheduled 8
            // s later instead of loading again now.
            if ((this.adLoaded) && (this.adView != null)) {
                AdView loadedView = this.adView;
                AdContainer currentContainer = this.container;
                if (currentContainer != null) {
                    currentContainer.addView(loadedView);
                }
                this.adLoaded = false;
                DispatchRunnable dispatch = new DispatchRunnable(this, 0, context);
                Handler delayHandler = this.handler;
                if (delayHandler != null) {
                    delayHandler.postDelayed(dispatch, 8000L);
                }
            } else {
                AdView view = this.adView;
                // Before attach has built a view, the call only sets loadPending and cancels
                // queued work.
                if (view != null) {
                    if (PortraitBannerManager.premiumPurchased) {
                        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(MyApplication.appContext);
                        Context appContext = MyApplication.appContext;
                        String event = appContext.getString(R.string.is_premium);
                        analytics.logEvent(event, new ParametersBuilder().bundle);
                    } else {
                        AdRequest request = new AdRequest.Builder().build();
                        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(MyApplication.appContext);
                        Context appContext = MyApplication.appContext;
                        String event = appContext.getString(R.string.portrait_banner_request);
                        analytics.logEvent(event, new ParametersBuilder().bundle);
                        ((Activity) context).runOnUiThread(new ActionRunnable(view, ActionRunnable.KIND_AD_LOAD, request));
                    }
                }
            }
        } else {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(MyApplication.appContext);
            Context appContext = MyApplication.appContext;
            String event = appContext.getString(R.string.is_premium);
            analytics.logEvent(event, new ParametersBuilder().bundle);
        }
        return;
    }

    public final void pause()
    {
        Log.d("AdsLog", "pause");
        this.paused = true;
        // Only sets the flag and forwards to the container. Callbacks already on the handler are
        // not removed and still run.
        AdContainer currentContainer = this.container;
        if (currentContainer != null) {
            currentContainer.pause();
        }
        return;
    }

    public final void attach(Context context, AdContainer newContainer)
    {
        // Premium users get only the analytics event; container and paused stay unchanged.
        if (PortraitBannerManager.premiumPurchased) {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(MyApplication.appContext);
            Context appContext = MyApplication.appContext;
            String event = appContext.getString(R.string.is_premium);
            analytics.logEvent(event, new ParametersBuilder().bundle);
            return;
        }
        // The AdView and its listener are built once per manager, and later attaches reuse them
        // with a new container.
        if (this.adView == null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            int width = sharedPreferences.getInt(context.getString(R.string.portrait_banner_width), -1);
            // -1 means no width has been saved. A saved width skips measuring the display.
            if (width != -1) {
                this.adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
            } else {
                Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                defaultDisplay.getMetrics(metrics);
                // Converts pixels to dp, truncating: 1080 px at density 2.75 gives 392.
                int adWidth = ((int) (((float) metrics.widthPixels) / metrics.density));
                // Remember the measured width for later banners
                new Thread(new PortraitWidthSaver(sharedPreferences, context, adWidth)).start();
                this.adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
            }
            String unitId = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.banner_unit_id_sp), context.getString(R.string.banner_1_ad_unit_id));
            // A missing preference yields the bundled default id, and a null result is replaced by
            // that same default.
            if (unitId == null) {
                unitId = context.getString(R.string.banner_1_ad_unit_id);
            }
            this.adUnitId = unitId;
            this.adView = new AdView(context);
            this.adView.setAdUnitId(this.adUnitId);
            this.adView.setAdSize(this.adSize);
            // The listener captures this call's context, and every retry and dispatch it schedules
            // receives that context.
            this.adView.setAdListener(new AdListener() {
                @Override
                public final void onAdFailedToLoad(LoadAdError adError)
                {
                    Log.d("AdsLog", "onAdFailedToLoad    Error : " + adError.getMessage() + "  " + adError.getCode());
                    PortraitBannerManager manager = PortraitBannerManager.this;
                    manager.adLoaded = false;
                    // No fill retries after 5 s and any other error after 30 s; both post a
                    // PortraitRetryRunnable with argument 1.
                    if (adError.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                        PortraitRetryRunnable retry = new PortraitRetryRunnable(manager, context, 1);
                        Handler retryHandler = manager.handler;
                        if (retryHandler != null) {
                            retryHandler.postDelayed(retry, 5000L);
                        }
                    } else {
                        PortraitRetryRunnable retry = new PortraitRetryRunnable(manager, context, 1);
                        Handler retryHandler = manager.handler;
                        if (retryHandler != null) {
                            retryHandler.postDelayed(retry, 30000L);
                        }
                    }
                    return;
                }

                @Override
                public final void onAdImpression()
                {
                    super.onAdImpression();
                    Log.d("AdsLog", "onAdImpression");
                    return;
                }

                @Override
                public final void onAdLoaded()
                {
                    super.onAdLoaded();
                    Log.d("AdsLog", "onAdLoaded");
                    PortraitBannerManager manager = PortraitBannerManager.this;
                    manager.adLoaded = true;
                    // While paused, the loaded ad is kept: adLoaded stays true for the next load
                    // call, and clearing loadPending makes the next attach post a new request
                    // instead of moving the view.
                    if (manager.paused) {
                        manager.loadPending = false;
                    } else {
                        long elapsed = new Date().getTime() - manager.lastLoadTime;
                        // Spaces dispatches about 12 s from lastLoadTime. With 5 s elapsed the
                        // delay is 7000 ms; with 20 s elapsed it is -8000, which becomes 1000 ms.
                        long delay = 12000 - elapsed;
                        if (delay < 0L) {
                            delay = 1000L;
                        }
                        AdContainer currentContainer = manager.container;
                        if (currentContainer != null) {
                            currentContainer.addView(manager.adView);
                        }
                        // Cleared once the view is in the container, so a later load requests a
                        // new ad instead of re-adding this one.
                        manager.adLoaded = false;
                        DispatchRunnable next = new DispatchRunnable(manager, 0, context);
                        Handler nextHandler = manager.handler;
                        if (nextHandler != null) {
                            nextHandler.postDelayed(next, delay);
                        }
                    }
                    return;
                }
            });
        }
        AdView view = this.adView;
        if (view != null) {
            // Each attach replaces the container, so later loads and pause go to the newest one.
            this.container = newContainer;
            this.paused = false;
            // With no load pending a request is posted; with one pending, the existing view is
            // moved straight into the new container.
            if (!this.loadPending) {
                PortraitRetryRunnable request = new PortraitRetryRunnable(this, context, 0);
                Handler requestHandler = this.handler;
                if (requestHandler != null) {
                    requestHandler.post(request);
                }
            } else if (newContainer != null) {
                newContainer.addView(view);
            }
        }
        return;
    }

    public static final class Companion {
        public static PortraitBannerManager getInstance()
        {
            if (PortraitBannerManager.instance == null) {
                PortraitBannerManager.instance = new PortraitBannerManager();
                Context appContext = MyApplication.appContext;
                // Without an application context the manager is created with no handler and the
                // premium flag unread. Because instance is then set, later calls return that same
                // manager.
                if (appContext != null) {
                    PortraitBannerManager.premiumPurchased = PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean(appContext.getString(R.string.remove_ads_50_off_sp), false);
                    PortraitBannerManager manager = PortraitBannerManager.instance;
                    if (PortraitBannerManager.premiumPurchased) {
                        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(MyApplication.appContext);
                        Context eventContext = MyApplication.appContext;
                        String event = eventContext.getString(R.string.is_premium);
                        analytics.logEvent(event, new ParametersBuilder().bundle);
                    } else {
                        Log.d("AdsLog", "initialize");
                        HandlerThread thread = manager.handlerThread;
                        // The thread starts only here, for non-premium users, so a premium manager
                        // never schedules anything.
                        thread.start();
                        manager.handler = new Handler(thread.getLooper());
                    }
                }
            }
            return PortraitBannerManager.instance;
        }
    }
}
