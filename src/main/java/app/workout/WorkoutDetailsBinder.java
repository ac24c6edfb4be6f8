/*
 * Runnable that either saves or displays the AddWorkoutActivity's current TimerEntry, chosen by
 * mode. Mode 0 inserts timerObj through the timer DAO, if set, and finishes the activity. Any
 * other mode starts AddWorkoutBackgroundTask mode 1 on a new thread, records the entry's note and
 * name as originals, then lays out the screen: editing controls follow getEditable, chooser and
 * top-bar controls are turned off, and the title is the entry name. It ends by showing a single
 * timer, a custom workout, or finishing. WorkoutLoadTask mode 0 posts mode 1 of this class to the
 * UI thread after loading timerObj.
 */
package app.workout;

import android.view.View;
import android.widget.TextView;

import com.meldetix.timerwodapp.activitys.AddWorkoutActivity;
import com.meldetix.timerwodapp.roomDb.TimerEntry;

import g8.h_2;

public final class WorkoutDetailsBinder   implements Runnable {

    /**
     * 0 selects insert-and-finish; every other value binds the loaded entry to the screen.
     */
    public final int mode;

    public final AddWorkoutActivity activity;


    @Override
    public final void run() {

        int mode=this.mode;
        AddWorkoutActivity activity=this.activity;

        switch (mode) {
            case 0:
                int i = AddWorkoutActivity.INIT_FLAG;
                h_2.f(activity, "this$0");
                TimerEntry it = activity.timerObj;
                if (it != null) {
                    // A null timerObj skips the insert, but the activity still finishes.
                    activity.database.timerDao().insert(it);
                }
                activity.finish();
                return;
            default:
                int i2 = AddWorkoutActivity.INIT_FLAG;
                h_2.f(activity, "this$0");
                TimerEntry timerEntry = activity.timerObj;
                if (timerEntry != null) {
                    // The background task runs alongside the rest of this method; nothing here
                    // waits for it.
                    new Thread(new AddWorkoutBackgroundTask(activity, 1)).start();
                    // Recorded before any view check, so originalNote and originalName are set
                    // even when a missing view stops the run.
                    activity.originalNote = timerEntry.getNote();
                    activity.originalName = timerEntry.getName();

                    // Editing controls are only shown for editable workouts.
                    View view = activity.tvEditWorkoutName;
                    if (view == null) {
                        h_2.j("tvEditWorkoutName");
                        throw null;
                    }
                    // 0 is View.VISIBLE and 8 is View.GONE; the same editable flag drives every
                    // control below, and for notes it enables or disables the field instead of
                    // hiding it.
                    view.setVisibility(timerEntry.getEditable() ? 0 : 8);
                    View view2 = activity.editNameIcon;
                    if (view2 == null) {
                        h_2.j("editNameIcon");
                        throw null;
                    }
                    view2.setVisibility(timerEntry.getEditable() ? 0 : 8);
                    View view3 = activity.editNotesIcon;
                    if (view3 == null) {
                        h_2.j("editNotesIcon");
                        throw null;
                    }
                    view3.setVisibility(timerEntry.getEditable() ? 0 : 8);
                    View view4 = activity.nameFrame;
                    if (view4 == null) {
                        h_2.j("nameFrame");
                        throw null;
                    }
                    view4.setVisibility(timerEntry.getEditable() ? 0 : 8);
                    View view5 = activity.notes;
                    if (view5 == null) {
                        h_2.j("notes");
                        throw null;
                    }
                    view5.setEnabled(timerEntry.getEditable());
                    View view6 = activity.deleteWorkout;
                    if (view6 == null) {
                        h_2.j("deleteWorkout");
                        throw null;
                    }
                    view6.setVisibility(timerEntry.getEditable() ? 0 : 8);
                    TextView textView = activity.nameText;
                    if (textView == null) {
                        h_2.j("nameText");
                        throw null;
                    }
                    // The name goes to both nameText and title, and the note fills notes even when
                    // that field is disabled.
                    textView.setText(timerEntry.getName());
                    TextView textView2 = activity.notes;
                    if (textView2 == null) {
                        h_2.j("notes");
                        throw null;
                    }
                    textView2.setText(timerEntry.getNote());
                    activity.setChooseWorkoutVisible(false);
                    View view8 = activity.chooseWorkoutLayout;
                    if (view8 == null) {
                        h_2.j("chooseWorkoutLayout");
                        throw null;
                    }
                    // Besides hiding the chooser through setChooseWorkoutVisible, its layout is
                    // made unclickable.
                    view8.setClickable(false);
                    View view9 = activity.topBarButton;
                    if (view9 == null) {
                        h_2.j("topBarButton");
                        throw null;
                    }
                    view9.setVisibility(8);
                    View view10 = activity.redoWorkout;
                    if (view10 == null) {
                        h_2.j("redoWorkout");
                        throw null;
                    }
                    view10.setVisibility(8);
                    TextView textView3 = activity.title;
                    if (textView3 == null) {
                        h_2.j("title");
                        throw null;
                    }
                    textView3.setText(timerEntry.getName());
                    // Exactly one TimerObject shows the single-timer view, any larger count shows
                    // the custom workout, and an empty list finishes the activity; a list of 3
                    // goes to showCustomWorkout.
                    if (timerEntry.getTimerObjectList().size() == 1) {
                        activity.showSingleTimer();
                    } else if (timerEntry.getTimerObjectList().size() > 1) {
                        activity.showCustomWorkout();
                    } else {
                        activity.finish();
                    }
                } else {
                    // No loaded entry: the activity closes without touching any view.
                    activity.finish();
                }
                return;
        }
    }

    public WorkoutDetailsBinder(AddWorkoutActivity addWorkoutActivity,int mode) {
        this.mode= mode;
        this.activity= addWorkoutActivity;
    }


}
