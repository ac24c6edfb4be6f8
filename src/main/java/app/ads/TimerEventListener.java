/*
 * Declares the callbacks through which a running workout timer reports cancellation, finishing,
 * title, type, phase and rest changes, new time totals with the timer list, percent progress, the
 * end of the workout and a final summary.
 */
package app.ads;

import com.meldetix.timerwodapp.roomDb.TimerObject;

import java.util.ArrayList;

public interface TimerEventListener {
    void onCancel();

    void onFinish();

    void onTitleChanged(String title, String subTitle, boolean enabled);

    void onTypeChanged(ExerciseType type, String title, String subTitle);

    void onPhaseChanged(WorkoutPhase phase);

    void onTimesUpdated(long totalTime, long restTime, ArrayList<TimerObject> timers);

    void onRestChanged(long rest);

    void onProgressUpdated(int percent);

    void onWorkoutEnded(boolean justFinished);

    void onWorkoutSummary(long previousWorkoutId, long timerId, TimerObject roundsTimer, long totalTime, String name);
}
