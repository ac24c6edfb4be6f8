/*
 * A background job that reports a one-day lifetime value to Firebase Analytics once the app has
 * been installed for at least 24 hours. It reads the install time and an accumulated value from
 * default shared preferences. It logs the value in USD only when that value is above zero, then
 * sets a flag so later runs skip the report. Every run returns success.
 */
package com.meldetix.timerwodapp;

import androidx.preference.PreferenceManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;
import com.google.firebase.analytics.FirebaseAnalytics;
import kotlin.coroutines.Continuation;
import androidx.work.ListenableWorker.Result;


import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class LtvWorker extends CoroutineWorker {

    public LtvWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    // Sends the one-day LTV event once, at least 24 hours after install
    @Override
    public Object doWork(Continuation<? super Result> continuation) {
        Context context=getApplicationContext();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        final long nowMillis = new Date().getTime();
        // With no stored install date, the current time is used, so the age is about zero hours
        // and nothing is sent.
        final long installMillis = prefs.getLong(context.getString(R.string.user_install_date), System.currentTimeMillis());
        // toHours truncates, so 23 hours and 59 minutes give 23, which is below the threshold.
        final long hoursSinceInstall = TimeUnit.MILLISECONDS.toHours(nowMillis - installMillis);

        if(  (hoursSinceInstall>=24) && !prefs.getBoolean(context.getString(R.string.ltv_1_day_0),false) ){
            String ltvKey=context.getString(R.string.ltv_1);
            // The value is stored as the raw bits of a double in a long; the default bits decode
            // to 0.0.
            double ltvValue = Double.longBitsToDouble(prefs.getLong(ltvKey,
                    Double.doubleToLongBits(0.0)));
            if(ltvValue>0) {
                Bundle params = new Bundle();
                params.putDouble( "value" ,ltvValue);
                params.putString( "currency" , "USD" );
                FirebaseAnalytics.getInstance(context).a(params,
                        context.getString(R.string.ltv_1_day));
            }
            // The flag is set even when the value was zero or less and no event was logged, so
            // later runs never report it.
            SharedPreferences.Editor editor=prefs.edit();
            editor.putBoolean(context.getString(R.string.ltv_1_day_0),true);
            editor.apply();
            Log.i("AdsLog","---------- doWork send ltv_1_day - "+ltvValue+"  ------------");
        }
        return Result.success();
    }
}
