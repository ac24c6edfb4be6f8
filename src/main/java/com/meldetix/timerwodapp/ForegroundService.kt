package com.meldetix.timerwodapp

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import app.timer.TimerManager
import com.meldetix.timerwodapp.roomDb.TimerObject
import mobilityvideo.ExerciseListener
import sound.SoundPlayer

/**
 * Keeps a running workout alive while the timer screen is away: a foreground service with an
 * ongoing notification that holds the running [TimerManager] ([timerState]).
 */
class ForegroundService : Service() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // tapping the notification brings the app's task (and its timer screen) back
        val open = packageManager.getLaunchIntentForPackage(packageName)
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(this, CHANNEL_ID)
        else Notification.Builder(this)
        builder.setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("Workout running")
            .setOngoing(true)
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
        } else {
            startForeground(NOTIFICATION_ID, builder.build())
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object ServiceControl {
        private const val CHANNEL_ID = "timer"
        private const val NOTIFICATION_ID = 1

        /** The running service, null while none runs. */
        @JvmField
        var instance: ForegroundService? = null

        /** The workout's timer engine while one is set up; null after [stopTimer]. */
        @JvmField
        var timerState: TimerManager? = null

        /**
         * Ends the workout: cancels the countdown, stops both players, drops the manager (so the
         * next start builds a new one for the screen that starts it) and stops the service.
         */
        @JvmStatic
        fun stopTimer() {
            timerState?.let {
                it.countDownTimer?.cancel()
                it.endSoundPlayer?.stop()
                it.isStartSoundPlaying = false
                it.startSoundPlayer?.stop()
                it.isEndSoundPlaying = false
            }
            timerState = null
            TimerManager.instance = null
            mobilityTimer?.cancel()
            mobilityTimer = null
            instance?.stopSelf()
        }

        // ---- the mobility screen's step timer and sounds (MobilityVideoActivity) ----
        private var mobilityTimer: StepTimer? = null

        /** The service's sound player, made when a mobility session starts. */
        @JvmField
        var soundPlayer: SoundPlayer? = null

        /**
         * Starts the service and runs [timers] one step after the other, reporting to [listener]; a
         * session that already runs for [listener] is paused or resumed instead.
         */
        @JvmStatic
        fun startTimer(activity: Activity, screen: Class<*>, listener: ExerciseListener, timers: ArrayList<TimerObject>,
                       a: Boolean, b: Boolean, c: Boolean, d: Boolean, workoutId: Long, workoutName: String) {
            mobilityTimer?.takeIf { it.listener === listener }?.let { return it.pauseOrResume() }
            ContextCompat.startForegroundService(activity, Intent(activity, ForegroundService::class.java))
            if (soundPlayer == null) soundPlayer = SoundPlayer(activity.applicationContext, 6).apply { enabled = true }
            mobilityTimer?.cancel()
            mobilityTimer = StepTimer(listener, timers).also { it.start() }
        }

        /** Ends the running step now; the next one starts (mobility's forward, the camera's finish). */
        @JvmStatic
        fun skip(timers: ArrayList<TimerObject>) {
            val stepTimer = mobilityTimer
            if (stepTimer != null) stepTimer.skip() else timerState?.countDownTimer?.onFinish()
        }

        /** Plays [rawRes] at [volume] percent; [interrupt] cuts off a sound still playing. */
        @JvmStatic
        fun playSound(volume: Float, rawRes: Int, interrupt: Boolean) {
            soundPlayer?.playSound(rawRes, interrupt, volume, false)
        }

        @JvmStatic
        fun stopSound() {
            soundPlayer?.release()
        }
    }
}
