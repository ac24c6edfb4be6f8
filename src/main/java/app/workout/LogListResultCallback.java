/*
 * Reacts to results returned to LogListActivity by showing the shared InterstitialManager
 * interstitial over it. Both handled codes create the shared instance on first use in the same
 * way, reading the premium flag from the default preferences only at creation time and only when
 * the application context is set. Code 11 backs out of the screen first. The target is kept as an
 * Object and cast on each result, so it must be a LogListActivity.
 */
package app.workout;

import android.content.Context;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.preference.PreferenceManager;

import com.meldetix.timerwodapp.MyApplication;
import com.meldetix.timerwodapp.R;
import com.meldetix.timerwodapp.activitys.LogListActivity;

import app.ads.InterstitialManager;

import g8.h_2;

/**
 * LogListActivity's activity-result callback; target is that activity.
 */
public final class LogListResultCallback implements ActivityResultCallback<ActivityResult> {

    public final Object target;

    /**
     * Handles a result returned to LogListActivity. Codes 11 and 12 both show the interstitial,
     * and every other code is ignored.
     */
    @Override
    public final void onActivityResult(ActivityResult result) {
            LogListActivity activity=(LogListActivity) target;

            int i = LogListActivity.UNSET_MODE;
            h_2.f(activity, "this$0");
            int i2 = result.getResultCode();
            // Result code 11 closes the screen before the interstitial is shown.
            if (i2 == 11) {
                activity.onBackPressed();
                // isPremium is read only when the shared instance is first created.
                if (InterstitialManager.instance == null) {
                    InterstitialManager.instance = new InterstitialManager();
                    Context context = MyApplication.appContext;
                    // If appContext is null the instance is still created, but isPremium keeps
                    // whatever value it already held.
                    if (context != null) {
                        InterstitialManager.isPremium = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.remove_ads_50_off_sp), false);
                    }
                }
                // Reads the shared instance after the creation step above, so even a first result
                // has an instance to show.
                InterstitialManager interstitialManager = InterstitialManager.instance;
                h_2.c(interstitialManager);
                interstitialManager.showInterstitial(activity);
                return;
            }
            // Code 12 shows the same interstitial but leaves the screen open.
            if (i2 == 12) {
                if (InterstitialManager.instance == null) {
                    InterstitialManager.instance = new InterstitialManager();
                    Context context2 = MyApplication.appContext;
                    if (context2 != null) {
                        InterstitialManager.isPremium = PreferenceManager.getDefaultSharedPreferences(context2).getBoolean(context2.getString(R.string.remove_ads_50_off_sp), false);
                    }
                }
                InterstitialManager interstitialManager2 = InterstitialManager.instance;
                h_2.c(interstitialManager2);
                interstitialManager2.showInterstitial(activity);
            }

    }

    public LogListResultCallback(Object target){
        this.target=target;

    }

}
