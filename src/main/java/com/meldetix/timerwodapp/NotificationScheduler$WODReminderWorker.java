/*
 * A background job that sends a workout reminder after a day without activity. It reads the
 * notifications_ac flag at construction. Each run cancels the workout reminder through a
 * ReminderManager tagged for workouts, then counts the days since the stored last-active time.
 * When the flag is false and at least one full day has passed, it builds a pending intent to the
 * splash screen. It then hands that intent, a NotificationHelper and this worker to a
 * ReminderRunnable on a new thread.
 */
package com.meldetix.timerwodapp;

import tasks.ReminderRunnable;

import androidx.preference.PreferenceManager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import reminder.NotificationHelper;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.ListenableWorker.Result;

import com.meldetix.timerwodapp.activitys.SplashScreenActivity;

import reminder.ReminderManager;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class NotificationScheduler$WODReminderWorker extends Worker {
    public final SharedPreferences preferences;
    public final boolean enabled;
    public final Context context;

    public NotificationScheduler$WODReminderWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.enabled = preferences.getBoolean(context.getString(R.string.notifications_ac), false);
    }

    @Override
    public Result doWork() {
        ReminderManager reminderManager = new ReminderManager(this.context);
        reminderManager.setTag(context.getString(R.string.wod_tag));
        // The cancel happens on every run, before the activity check.
        reminderManager.cancelWorkout();

        long lastActiveMillis = preferences.getLong(context.getString(R.string.last_active_time), 0);
        // With no stored time, the default 0 makes the gap huge. toDays truncates, so 23 hours
        // counts as 0 days and nothing is sent.
        long daysSinceLastActive = TimeUnit.MILLISECONDS.toDays(new Date().getTime() - lastActiveMillis);

        if (!enabled && daysSinceLastActive >= 1) {
            NotificationHelper notificationHelper = new NotificationHelper(context, 9);

            Intent intent = new Intent(context, SplashScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(context.getString(R.string.not_type_int), context.getString(R.string.wod_tag));

            // Request code 158 keeps this pending intent apart from the other workers' intents.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 158, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // The notification is built and shown on a background thread
            new Thread(new ReminderRunnable(this, notificationHelper, pendingIntent, 20)).start();

            return Result.success();
        }

        return Result.success();
    }
}
