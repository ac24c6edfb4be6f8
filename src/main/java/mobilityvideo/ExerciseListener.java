package mobilityvideo;

import app.ads.ExerciseType;
import app.ads.WorkoutPhase;

import com.meldetix.timerwodapp.roomDb.TimerObject;

import java.util.ArrayList;

/**
 * What the service's step timer (ForegroundService.startTimer) tells the screen that started it:
 * each new step, the clock (ProgressListener) and the end of the session.
 */
public interface ExerciseListener extends ProgressListener {
    /** Whether the step now running is a rest or a work step. */
    void onAction(WorkoutPhase status);

    /** The timer has started running the steps. */
    void onComplete();

    /** A new step starts. */
    void onExerciseChanged(ExerciseType exerciseType, String title, String subTitle, String topBarTitle, String topBarText);

    /** The last step has ended: the session is over. */
    void onPlay(boolean finished);

    /** The timer was paused: time run, time left, the steps. */
    void onTimerPause(long elapsedMs, long remainingMs, ArrayList<TimerObject> timers);

    void onTimerReset();

    void onTimerResume();

    void onTimerUpdate(long elapsedMs, long remainingMs, TimerObject timerObject, long totalMs, String name);
}
