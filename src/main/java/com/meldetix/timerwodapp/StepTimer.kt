package com.meldetix.timerwodapp

import android.os.CountDownTimer
import android.os.SystemClock
import app.ads.ExerciseType
import app.ads.WorkoutPhase
import com.meldetix.timerwodapp.roomDb.TimerObject
import mobilityvideo.ExerciseListener
import java.util.concurrent.TimeUnit

/**
 * The service's step timer for the mobility screen (ForegroundService.startTimer): runs each
 * step's time in turn on the main thread and reports the new step, every second and the end to the
 * listener. [skip] ends the running step at once; [pauseOrResume] holds the step's time left and
 * goes on from it.
 */
class StepTimer(val listener: ExerciseListener, private val timers: List<TimerObject>) {
    private var index = 0
    private var countDown: CountDownTimer? = null
    private var endsAt = 0L
    private var pausedLeftMs = -1L
    private val totalMs = timers.sumOf { it.timeSelectedList.sum() }

    fun start() {
        listener.onComplete()
        runStep(0)
    }

    fun skip() {
        if (pausedLeftMs >= 0) unpause() // the screen takes this step change, then the next one moves it on
        else if (countDown == null) return
        runStep(index + 1)
    }

    /** A running step stops and reports the pause; a paused one goes on from the time it had left. */
    fun pauseOrResume() {
        if (pausedLeftMs >= 0) {
            count(index, unpause())
        } else if (countDown != null) {
            cancel()
            pausedLeftMs = (endsAt - SystemClock.elapsedRealtime()).coerceAtLeast(0)
            listener.onTimerPause(timers[index].timeSelectedList.sum() - pausedLeftMs, pausedLeftMs, ArrayList(timers))
        }
    }

    /** Ends the pause with one step change for the same step (the screen only clears its pause); returns the time it had left. */
    private fun unpause(): Long {
        val leftMs = pausedLeftMs
        pausedLeftMs = -1L
        listener.onExerciseChanged(timers[index].exercisesType, "", "", "", "")
        return leftMs
    }

    fun cancel() {
        countDown?.cancel()
        countDown = null
    }

    private fun runStep(i: Int) {
        cancel()
        if (i >= timers.size) {
            listener.onPlay(true)
            return
        }
        index = i
        val step = timers[i]
        listener.onAction(if (step.exercisesType == ExerciseType.REST) WorkoutPhase.REST else WorkoutPhase.WORK)
        listener.onExerciseChanged(step.exercisesType, "", "", "", "")
        count(i, step.timeSelectedList.sum())
    }

    /** Runs step [i] from [fromMs] left to its end, then the next step. */
    private fun count(i: Int, fromMs: Long) {
        val step = timers[i]
        val lengthMs = step.timeSelectedList.sum()
        endsAt = SystemClock.elapsedRealtime() + fromMs
        countDown = object : CountDownTimer(fromMs, 1000L) {
            override fun onTick(leftMs: Long) {
                val seconds = TimeUnit.MILLISECONDS.toSeconds(leftMs)
                listener.onProgress(((lengthMs - leftMs) * 100 / lengthMs.coerceAtLeast(1)).toInt())
                listener.onTick(i, lengthMs - leftMs, step, step.exercisesType, "%02d".format(seconds / 60),
                    "%02d".format(seconds % 60), i == timers.size - 1, totalMs, leftMs)
            }

            override fun onFinish() {
                runStep(i + 1)
            }
        }.start()
    }
}
