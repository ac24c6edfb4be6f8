package app.workout;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.meldetix.timerwodapp.MyApplication;
import com.meldetix.timerwodapp.R;
import com.meldetix.timerwodapp.activitys.LogListActivity;
import com.google.android.gms.internal.ads.oc0;

import app.ads.InterstitialManager;

import d6.n0_2;

import app.worker.s_2;

import g8.h_2;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import r2.v_2;

/**
 * Serves several callback interfaces. Each method casts target to its own expected type, so an
 * instance must only be used through the interface matching the object it was built with, or the
 * cast throws ClassCastException.
 */
public final class MultiCallbackHandler    implements  androidx.activity.result.b_2, v_2.a_2, v6.a_2.a_3, s3.a_2 {

    public final Object target;

    /**
     * Handles a result returned to LogListActivity. Codes 11 and 12 both show the interstitial,
     * and every other code is ignored.
     */
    @Override
    public final void a(Object obj) {


            androidx.activity.result.a_2 result = (androidx.activity.result.a_2) obj;
            LogListActivity activity=(LogListActivity) target;

            int i = LogListActivity.UNSET_MODE;
            h_2.f(activity, "this$0");
            int i2 = result.r;
            // Result code 11 closes the screen before the interstitial is shown.
            if (i2 == 11) {
                activity.onBackPressed();
                // isPremium is read only when the shared instance is first created.
                if (InterstitialManager.instance == null) {
                    InterstitialManager.instance = new InterstitialManager();
                    Context context = MyApplication.appContext;
                    if (context != null) {
                        InterstitialManager.isPremium = context.getSharedPreferences(androidx.preference.e_2.b(context), 0).getBoolean(context.getString(R.string.remove_ads_50_off_sp), false);
                    }
                }
                InterstitialManager interstitialManager = InterstitialManager.instance;
                h_2.c(interstitialManager);
                interstitialManager.showInterstitial(activity);
                return;
            }
            if (i2 == 12) {
                if (InterstitialManager.instance == null) {
                    InterstitialManager.instance = new InterstitialManager();
                    Context context2 = MyApplication.appContext;
                    if (context2 != null) {
                        InterstitialManager.isPremium = context2.getSharedPreferences(androidx.preference.e_2.b(context2), 0).getBoolean(context2.getString(R.string.remove_ads_50_off_sp), false);
                    }
                }
                InterstitialManager interstitialManager2 = InterstitialManager.instance;
                h_2.c(interstitialManager2);
                interstitialManager2.showInterstitial(activity);
            }

    }

    /**
     * Each row passes column 0 as an int and column 1 as a string to the store, always with
     * MESSAGE_TOO_OLD. Returns null whatever the row count.
     */
    @Override
    public final Object apply(Object obj) {


            Cursor cursor = (Cursor) obj;
            v_2 eventStore= (v_2) target;
            h2.b_2 storeConstant = v_2.w;
            eventStore.getClass();
            while (cursor.moveToNext()) {
                int i = cursor.getInt(0);
                eventStore.w(i, n2.c_2.a_2.MESSAGE_TOO_OLD, cursor.getString(1));
            }
            return null;

    }

    /**
     * When registration succeeds, the collected handlers and the timed logger are installed on the
     * proxy.
     */
    @Override
    public final void c(v6.b_2 provider) {
        z5.a_2 proxy=(z5.a_2) target;
        proxy.getClass();
        f3.a_2 logger = f3.a_2.u;
        logger.i("AnalyticsConnector now available.");
        r5.a_2 connector = (r5.a_2) provider.get();
        s_2 originLogger = new s_2(connector);
        z5.b_2 listener = new z5.b_2();
        r5.b_2 handle = connector.c("clx", listener);
        // Falls back to the "crash" origin when "clx" cannot be registered.
        if (handle == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
            }
            handle = connector.c("crash", listener);
            if (handle != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
        }
        if (handle != null) {
            logger.i("Registered Firebase Analytics listener.");
            oc0 registry = new oc0(0);
            b6.c_2 timedLogger = new b6.c_2(originLogger, TimeUnit.MILLISECONDS);
            // Handlers are copied and the listener and proxy fields are set under the proxy's
            // lock, so other code synchronizing on the proxy sees all four assigned together.
            synchronized (proxy) {
                for (c6.a_2 handler : (ArrayList<c6.a_2>) proxy.c) {
                    registry.d(handler);
                }
                listener.b = registry;
                listener.a = timedLogger;
                proxy.b = registry;
                proxy.a = timedLogger;
            }
            return;
        }
        // Reached only when both "clx" and "crash" returned null.
        logger.D("Could not register Firebase Analytics listener; a listener is already registered.", null);


    }

    /**
     * Forwards tokenTask to tokenCompletionSource. j() goes to c when m() holds; otherwise i()
     * goes to b when it is non-null. If neither applies, the source is left as it is.
     */
    @Override
    public final Object h(s3.i_2 tokenTask) {
        s3.j_2 tokenCompletionSource=(s3.j_2) target;
        ExecutorService executor = n0_2.a;
        if (tokenTask.m()) {
            tokenCompletionSource.c(tokenTask.j());
        } else if (tokenTask.i() != null) {
            tokenCompletionSource.b(tokenTask.i());
        }
        return null;
    }

    public MultiCallbackHandler(Object target){
        this.target=target;

    }

}
