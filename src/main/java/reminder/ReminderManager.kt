package reminder

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.meldetix.timerwodapp.`NotificationScheduler$FinishOBWorker`
import com.meldetix.timerwodapp.`NotificationScheduler$ReactivationWorker`
import com.meldetix.timerwodapp.`NotificationScheduler$TrySquatTestWorker`
import com.meldetix.timerwodapp.`NotificationScheduler$WODReminderWorker`
import com.meldetix.timerwodapp.R
import java.util.concurrent.TimeUnit

/**
 * The reminder scheduler (NotificationScheduler): each reminder is one WorkManager work, named
 * and tagged by its tag string (finish_ob_tag, reactivation_tag, try_squat_tag, wod_tag).
 * [enable] enqueues the reminder of the tag set by [setTag]; the cancel calls drop a reminder.
 */
class ReminderManager(private val context: Context) {

    private var tag: String? = null

    fun setTag(tag: String) {
        this.tag = tag
    }

    /** Enqueues the current tag's reminder to run after its delay, replacing one still pending. */
    fun enable() {
        val tag = tag ?: return
        val worker: Class<out ListenableWorker> = when (tag) {
            context.getString(R.string.finish_ob_tag) -> `NotificationScheduler$FinishOBWorker`::class.java
            context.getString(R.string.reactivation_tag) -> `NotificationScheduler$ReactivationWorker`::class.java
            context.getString(R.string.try_squat_tag) -> `NotificationScheduler$TrySquatTestWorker`::class.java
            context.getString(R.string.wod_tag) -> `NotificationScheduler$WODReminderWorker`::class.java
            else -> return
        }
        // the reactivation reminder is for users away 8 days; the others come a day later
        val days = if (worker == `NotificationScheduler$ReactivationWorker`::class.java) 8L else 1L
        val request = OneTimeWorkRequest.Builder(worker).setInitialDelay(days, TimeUnit.DAYS).addTag(tag).build()
        WorkManager.getInstance(context).enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, request)
    }

    fun cancelReactivation() = cancel(R.string.reactivation_tag)

    fun cancelSquatTest() = cancel(R.string.try_squat_tag)

    fun cancelWorkout() = cancel(R.string.wod_tag)

    private fun cancel(tagId: Int) {
        WorkManager.getInstance(context).cancelAllWorkByTag(context.getString(tagId))
    }

    companion object {
        /** Arms the four reminders (at the app's start). */
        @JvmStatic
        fun scheduleAll(context: Context) {
            val manager = ReminderManager(context)
            for (tagId in intArrayOf(R.string.finish_ob_tag, R.string.reactivation_tag, R.string.try_squat_tag, R.string.wod_tag)) {
                manager.setTag(context.getString(tagId))
                manager.enable()
            }
        }
    }
}
