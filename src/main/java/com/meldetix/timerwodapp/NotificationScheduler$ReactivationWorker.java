/*
 * A background job that sends a workout reminder after at least eight days without activity. It
 * reads the notifications_ac flag once at construction. Each run cancels reactivation work through
 * a ReminderManager tagged for reactivation, then compares the stored last-active time with now.
 * When the gap is eight days or more and the flag is false, it logs a show event to Firebase
 * Analytics and posts a notification that opens the splash screen. Every path returns success.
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


import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class NotificationScheduler$ReactivationWorker extends Worker {
    public final SharedPreferences preferences;
    public final boolean enabled;
    public final Context context;

    public NotificationScheduler$ReactivationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.enabled = preferences.getBoolean(context.getString(R.string.notifications_ac), false);
    }

    @Override
    public Result doWork() {
        ReminderManager reminderManager = new ReminderManager(this.context);
        reminderManager.setTag(context.getString(R.string.reactivation_tag));
        // The cancel runs on every run, before the check, whether or not a notification follows.
        reminderManager.cancelReactivation();

        // A missing last-active time reads as 0, which makes the gap the whole time since the
        // epoch, so the eight-day test passes.
        long lastActiveMillis = preferences.getLong(context.getString(R.string.last_active_time), 0);
        // toDays truncates, so a gap of 7 days and 23 hours gives 7, which is below the threshold.
        long daysSinceLastActive = TimeUnit.MILLISECONDS.toDays(new Date().getTime() - lastActiveMillis);

        // Both conditions are needed: with the flag true, or a gap under eight days, nothing is
        // shown.
        if (daysSinceLastActive >= 8 && !enabled) {
            NotificationHelper notificationHelper = new NotificationHelper(context, 9);

            Intent intent = new Intent(context, SplashScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(context.getString(R.string.not_type_int), context.getString(R.string.reactivation_tag));

            // Request codes 155, 156, 157 and 158 differ across these workers, so their pending
            // intents stay separate.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 155, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // Log that the notification is shown
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            String showEvent = context.getString(R.string.show_not_reactivation);
            firebaseAnalytics.logEvent(showEvent, new Bundle());

            notificationHelper.s("Workout Reminder", "Reminders for your workouts", context.getString(R.string.reactivation_tag), pendingIntent, 155, context.getString(R.string.reactivation_content), context.getString(R.string.get_up_content_reactivation), null);

            return Result.success();
        }

        return Result.success();
    }
}
