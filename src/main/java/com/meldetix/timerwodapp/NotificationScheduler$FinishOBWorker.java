/*
 * A background job that shows an onboarding-completion reminder, which opens the splash screen.
 * Its constructor reads the notifications_ac preference once. doWork then creates a
 * ReminderManager tagged with the onboarding tag. Only when the flag is true does it enable that
 * manager, log a show event to Firebase Analytics and post the notification through
 * NotificationHelper. Every path returns success.
 */
package com.meldetix.timerwodapp;

import androidx.preference.PreferenceManager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.content.SharedPreferences;

import reminder.NotificationHelper;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.ListenableWorker.Result;

import com.meldetix.timerwodapp.activitys.SplashScreenActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import reminder.ReminderManager;


public final class NotificationScheduler$FinishOBWorker extends Worker {
    public final boolean enabled;
    public final Context context;

    public NotificationScheduler$FinishOBWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Read at construction with a default of false, so the run uses the value stored when the
        // worker was created.
        enabled = sharedPreferences.getBoolean(context.getString(R.string.notifications_ac), false);
    }

    @Override
    public Result doWork() {
        ReminderManager reminderManager = new ReminderManager(this.context);
        reminderManager.setTag(context.getString(R.string.finish_ob_tag));

        // With the flag false, the tagged manager is created but nothing else happens.
        if (!enabled) {
            return Result.success();
        }

        reminderManager.enable();

        NotificationHelper notificationHelper = new NotificationHelper(context, 9);

        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The onboarding tag is stored under the notification-type key for the launched activity
        // to read.
        intent.putExtra(context.getString(R.string.not_type_int), context.getString(R.string.finish_ob_tag));

        // FLAG_IMMUTABLE is required for pending intents on recent Android releases.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent with the same
        // request code and target. The same 157 is passed again to the helper below.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 157, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Log that the notification is shown
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The show event is logged before the notification call, so it is recorded even if posting
        // fails afterwards.
        String showEvent = context.getString(R.string.show_not_finish_ob);
        firebaseAnalytics.logEvent(showEvent, new Bundle());

        notificationHelper.s("Onboarding Reminder", "Reminders for onboarding finish", context.getString(R.string.finish_ob_tag), pendingIntent, 157, context.getString(R.string.finish_ob_content), context.getString(R.string.get_up_content_finish_ob), null);

        return Result.success();
    }
}
