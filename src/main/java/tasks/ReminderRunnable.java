package tasks;

import android.app.PendingIntent;
import android.content.Context;

import reminder.NotificationHelper;
import androidx.work.ListenableWorker;

import com.meldetix.timerwodapp.MyApplication;
import com.meldetix.timerwodapp.R;
import com.meldetix.timerwodapp.roomDb.TimerEntry;

import java.util.Calendar;
import java.util.List;

/**
 * The WOD reminder, run on its own thread by WODReminderWorker: names a workout
 * of the day from the library and shows the reminder through the notification helper.
 */
public final class ReminderRunnable implements Runnable {
    public final ListenableWorker worker;
    public final NotificationHelper helper;
    public final PendingIntent intent;
    public final int kind;

    public ReminderRunnable(ListenableWorker worker, NotificationHelper helper, PendingIntent intent, int kind) {
        this.worker = worker;
        this.helper = helper;
        this.intent = intent;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Context context = worker.getApplicationContext();
        // the day of the year picks the library workout, so the day's reminder names one workout
        List<TimerEntry> library = MyApplication.libraryDb.timerDao().getAll();
        String text = library.isEmpty() ? context.getString(R.string.get_up_content_wod)
                : library.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % library.size()).getName();
        helper.s("WOD Reminder", "Reminders for the workout of the day", context.getString(R.string.wod_tag),
                intent, 158, context.getString(R.string.wod_content), text, null);
    }
}
