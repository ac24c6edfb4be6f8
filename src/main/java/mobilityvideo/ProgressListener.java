package mobilityvideo;

import app.ads.ExerciseType;

import com.meldetix.timerwodapp.roomDb.TimerObject;

/** The step timer's clock callbacks (ForegroundService.startTimer). */
public interface ProgressListener {
    /** Share of the current step already run, 0..100. */
    void onProgress(int percent);

    /** Once a second: the step's index, elapsed ms, step, type, time texts and the ms left in the step. */
    void onTick(int index, long elapsedMs, TimerObject timerObject, ExerciseType exerciseType, String timeTextMin, String timeTextSec, boolean last, long totalMs, long remainingMs);
}
