package com.meldetix.timerwodapp

import android.os.CountDownTimer
import app.ads.ExerciseType
import app.ads.WorkoutPreset
import com.meldetix.timerwodapp.roomDb.TimerObject
import m2.ExerciseListener
import java.util.concurrent.TimeUnit

/**
 * The service's step timer for the mobility screen (ForegroundService.startTimer): runs each
 * step's time in turn on the main thread and reports the new step, every second and the end to the
 * listener. [skip] ends the running step at once.
 */
class StepTimer(private val listener: ExerciseListener, private val timers: List<TimerObject>) {
    private var index = 0
    private var countDown: CountDownTimer? = null
    private val totalMs = timers.sumOf { it.timeSelectedList.sum() }

    fun start() {
        listener.onComplete()
        runStep(0)
    }

    fun skip() {
        if (countDown != null) runStep(index + 1)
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
        val lengthMs = step.timeSelectedList.sum()
        listener.onAction(if (step.exercisesType == ExerciseType.REST) WorkoutPreset.REST else WorkoutPreset.WORK)
        listener.onExerciseChanged(step.exercisesType, "", "", "", "")
        countDown = object : CountDownTimer(lengthMs, 1000L) {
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
