/*
 * A background job that suggests trying the squat test through a notification that opens the
 * splash screen. The notifications_ac flag is read once at construction. When the flag is true,
 * the run only cancels the squat-test reminder through a tagged ReminderManager. When it is false,
 * the run logs a show event to Firebase Analytics and posts the notification with an image. Both
 * paths return success.
 */
package com.meldetix.timerwodapp;

import androidx.preference.PreferenceManager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import reminder.NotificationHelper;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.ListenableWorker.Result;

import com.meldetix.timerwodapp.activitys.SplashScreenActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import reminder.ReminderManager;


public final class NotificationScheduler$TrySquatTestWorker extends Worker {
    public final boolean enabled;
    public final Context context;

    public NotificationScheduler$TrySquatTestWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        enabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.notifications_ac), false);
    }

    @Override
    public Result doWork() {
        // Only the true branch touches ReminderManager; the notification branch neither tags nor
        // cancels anything.
        if (enabled) {
            ReminderManager reminderManager = new ReminderManager(this.context);

            reminderManager.setTag(context.getString(R.string.try_squat_tag));
            reminderManager.cancelSquatTest();

            return Result.success();
        }

        NotificationHelper notificationHelper = new NotificationHelper(context, 9);

        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The squat tag goes under the notification-type key for the launched activity to read.
        intent.putExtra(context.getString(R.string.not_type_int), context.getString(R.string.try_squat_tag));

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 156, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Log that the notification is shown
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The event is logged before the notification call, matching the other reminder workers.
        String showEvent = context.getString(R.string.show_not_try_squat);
        firebaseAnalytics.logEvent(showEvent, new Bundle());

        // Unlike the other workers, this call passes a drawable as the last argument where they
        // pass null.
        notificationHelper.s("Try Squat Test", "Let's Try Squat Test", context.getString(R.string.try_squat_tag), pendingIntent, 156, context.getString(R.string.try_squat_content), context.getString(R.string.get_up_content_try_squat), R.drawable.img_7);

        return Result.success();
    }
}
