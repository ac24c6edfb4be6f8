/*
 * Fills in a TimerActivity's finished-workout panel from values captured at construction and
 * copies the name, total time and any ids onto the activity for later use. run shows the panel
 * with the name and an mm:ss time, then puts the show-round-and-notes view into one of three
 * states: saved ids present, an unsaved TimerObject present, or neither, in which case the view is
 * hidden. Each view read that finds null ends the run with throw null.
 */
package app.workout;

import android.view.View;
import android.widget.TextView;

import com.meldetix.timerwodapp.R;
import com.meldetix.timerwodapp.activitys.TimerActivity;
import com.meldetix.timerwodapp.roomDb.TimerObject;

import g8.h_2;

import java.util.Arrays;

/**
 * Shows the finished workout's name and time. A value of -1 in roundTimes or savedTimerId means
 * there are no saved ids.
 */
public final class DoneWorkoutDisplayTask   implements Runnable {

    public final TimerActivity activity;

    public final String workoutName;

    public final long timeMillis;

    public final long roundTimes;

    public final long savedTimerId;

    public final TimerObject unsavedRoundsTimer;


    @Override
    public final void run() {

        int i = TimerActivity.ZERO_INDEX;
        TimerActivity activity = this.activity;
        h_2.f(activity, "this$0");
        String name = this.workoutName;
        h_2.f(name, "$name");

        // These fields are written before any view is checked, so they are set even when a missing
        // view stops the run early.
        activity.doneSavedWorkoutName = name;
        activity.savedTotalTime = this.timeMillis;

        View view = activity.doneWorkoutNameAndTimeView;
        if (view == null) {
            h_2.j("doneWorkoutNameAndTime");
            throw null;
        }
        // 0 is View.VISIBLE.
        view.setVisibility(0);

        TextView textView = activity.doneWorkoutTimeView;
        if (textView == null) {
            h_2.j("doneWorkoutTime");
            throw null;
        }

        // Formats the elapsed time as mm:ss.
        long j = this.timeMillis;
        // j2 is whole minutes and the seconds are total seconds minus those minutes: 125000 ms
        // gives 2 and 125 - 120 = 5, shown as 02:05; 100 minutes or more print with three or more
        // digits.
        long j2 = j / 60000;

        Object[] formatArgs = {j2, Long.valueOf(((j / 1000) - (60 * j2))) };

        String format = String.format("%02d:%02d", Arrays.copyOf(formatArgs, formatArgs.length));
        h_2.e(format, "format(format, *args)");
        textView.setText(format);

        TextView view2 = activity.doneWorkoutNameView;
        if (view2 == null) {
            h_2.j("doneWorkoutName");
            throw null;
        }
        view2.setText(name);

        // roundTimes is stored as previousWorkoutSavedId and savedTimerId as timerSavedId; this
        // case returns before the unsaved-timer check, so it wins when both apply.
        if (this.roundTimes != -1 && this.savedTimerId != -1) {

            activity.timerSavedId = this.savedTimerId;
            activity.previousWorkoutSavedId = this.roundTimes;

            View view3 = activity.showRoundAndNotesView;
            if (view3 == null) {
                h_2.j("showRoundAndNotes");
                throw null;
            }
            view3.setVisibility(0);

            TextView view4 = activity.showRoundAndNotesView;
            if (view4 != null) {
                view4.setText(activity.getString(R.string.add_notes_and_show_round_times));
                return;
            } else {
                h_2.j("showRoundAndNotes");
                throw null;
            }
        }


        // Reached only when at least one id is -1; the label then offers round times only, not
        // notes.
        if (this.unsavedRoundsTimer != null) {
            activity.unsavedShowRoundsTimer = this.unsavedRoundsTimer;

            View view5 = activity.showRoundAndNotesView;
            if (view5 == null) {
                h_2.j("showRoundAndNotes");
                throw null;
            }
            view5.setVisibility(View.VISIBLE);

            TextView view6 = activity.showRoundAndNotesView;
            if (view6 != null) {
                view6.setText(activity.getString(R.string.show_round_times));
                return;
            } else {
                h_2.j("showRoundAndNotes");
                throw null;
            }
        }
        
        // Neither saved ids nor an unsaved timer, so the view is hidden (8 is View.GONE).
        View view7 = activity.showRoundAndNotesView;
        if (view7 != null) {
            view7.setVisibility(8);
        } else {
            h_2.j("showRoundAndNotes");
            throw null;
        }
    }

    public DoneWorkoutDisplayTask(TimerActivity timerActivity,String workoutName,long timeMillis,
                                  long roundTimes, long savedTimerId,     TimerObject unsavedRoundsTimer
    ) {
        this.activity = timerActivity;
        this.workoutName=workoutName;
        this.timeMillis=timeMillis;
        this.roundTimes=roundTimes;
        this.savedTimerId=savedTimerId;
        this.unsavedRoundsTimer=unsavedRoundsTimer;
    }

}
