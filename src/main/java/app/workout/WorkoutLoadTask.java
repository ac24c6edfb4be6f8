/*
 * Loads a saved workout into an AddWorkoutActivity and shows it as a read-only entry that can be
 * added again. Mode 0 reads timerObj by timerSavedId and posts WorkoutDetailsBinder mode 1 to the
 * UI thread. Any other mode works on an already loaded timerObj: it makes sure the shared
 * InterstitialManager exists and loads an interstitial, hides the list and editing views, disables
 * notes, shows the redo control relabelled as add workout, sets the title and shows the single
 * timer. A null timerObj, or one holding other than one timer, finishes the activity instead.
 */
package app.workout;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldetix.timerwodapp.MyApplication;
import com.meldetix.timerwodapp.R;
import com.meldetix.timerwodapp.activitys.AddWorkoutActivity;
import com.meldetix.timerwodapp.roomDb.TimerEntry;

import app.ads.InterstitialManager;

import g8.h_2;

public final class WorkoutLoadTask   implements Runnable {


    /**
     * 0 selects loading from the database; every other value selects the read-only display of the
     * loaded entry.
     */
    public final int mode;

    public final AddWorkoutActivity activity;

    @Override
    public final void run() {
        int mode=this.mode;
        AddWorkoutActivity activity= this.activity;
        switch (mode){
            case 0:
                int i = AddWorkoutActivity.INIT_FLAG;
                h_2.f(activity, "this$0");
                // Same load as WorkoutListLoadTask mode 0, but the follow-up is
                // WorkoutDetailsBinder mode 1, which shows editing controls according to the
                // entry's editable flag.
                activity.timerObj = activity.database.timerDao().getById(activity.timerSavedId);
                if (activity.timerObj == null) {
                    // Finishing does not return early: the binder is still posted, and it finishes
                    // the activity again when timerObj is null.
                    activity.finish();
                }
                 activity.runOnUiThread(new WorkoutDetailsBinder(activity,1));
                return;
            default:
                int i2 = AddWorkoutActivity.INIT_FLAG;
                h_2.f(activity, "this$0");
                TimerEntry it = activity.timerObj;
                // unit stays null only when timerObj is null; the check after the block uses it to
                // finish the activity in that case.
                kotlin.Unit unit = null;
                if (it != null) {
                    // Lazily creates the shared interstitial manager.
                    if (InterstitialManager.instance == null) {
                        // isPremium is read from the default shared preferences only when the
                        // instance is first created and the app context exists; later runs keep
                        // the stored value, and a missing key counts as false.
                        InterstitialManager.instance = new InterstitialManager();
                        Context context = MyApplication.appContext;
                        if (context != null) {
                            InterstitialManager.isPremium = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.remove_ads_50_off_sp), false);
                        }
                    }
                    InterstitialManager interstitialManager = InterstitialManager.instance;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(interstitialManager);
                    // loadInterstitial runs on every pass through this branch, not only when the
                    // instance is new.
                    interstitialManager.loadInterstitial();
                    View view = activity.previousWorkoutLayout;
                    if (view == null) {
                        h_2.j("previousWorkoutLayout");
                        throw null;
                    }
                    // 8 is View.GONE; the previous-workouts section and every editing control are
                    // hidden whatever the entry's editable flag, unlike WorkoutDetailsBinder.
                    view.setVisibility(8);
                    View view2 = activity.parent;
                    if (view2 == null) {
                        h_2.j("parent");
                        throw null;
                    }
                    view2.setVisibility(0);
                    View view3 = activity.deleteWorkout;
                    if (view3 == null) {
                        h_2.j("deleteWorkout");
                        throw null;
                    }
                    view3.setVisibility(8);
                    View view4 = activity.tvEditWorkoutName;
                    if (view4 == null) {
                        h_2.j("tvEditWorkoutName");
                        throw null;
                    }
                    view4.setVisibility(8);
                    View view5 = activity.editNameIcon;
                    if (view5 == null) {
                        h_2.j("editNameIcon");
                        throw null;
                    }
                    view5.setVisibility(8);
                    View view6 = activity.editNotesIcon;
                    if (view6 == null) {
                        h_2.j("editNotesIcon");
                        throw null;
                    }
                    view6.setVisibility(8);
                    View view7 = activity.nameFrame;
                    if (view7 == null) {
                        h_2.j("nameFrame");
                        throw null;
                    }
                    view7.setVisibility(8);
                    TextView textView = activity.notes;
                    if (textView == null) {
                        h_2.j("notes");
                        throw null;
                    }
                    // The note is still shown, but the field is then disabled so it cannot be
                    // edited.
                    textView.setText(it.getNote());
                    View view8 = activity.notes;
                    if (view8 == null) {
                        h_2.j("notes");
                        throw null;
                    }
                    view8.setEnabled(false);
                    activity.setChooseWorkoutVisible(false);
                    View view9 = activity.chooseWorkoutLayout;
                    if (view9 == null) {
                        h_2.j("chooseWorkoutLayout");
                        throw null;
                    }
                    view9.setClickable(false);
                    View view10 = activity.topBarButton;
                    if (view10 == null) {
                        h_2.j("topBarButton");
                        throw null;
                    }
                    view10.setVisibility(8);
                    View view11 = activity.redoWorkout;
                    if (view11 == null) {
                        h_2.j("redoWorkout");
                        throw null;
                    }
                    // redoWorkout is the only control made visible here (0 is View.VISIBLE),
                    // relabelled as add workout with a plus icon on the left.
                    view11.setVisibility(0);
                    TextView textView2 = activity.redoWorkoutText;
                    if (textView2 == null) {
                        h_2.j("redoWorkoutText");
                        throw null;
                    }
                    textView2.setText(activity.getString(R.string.add_workout));
                    TextView textView3 = activity.redoWorkoutText;
                    if (textView3 == null) {
                        h_2.j("redoWorkoutText");
                        throw null;
                    }
                    textView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus, 0, 0, 0);
                    TextView textView4 = activity.title;
                    if (textView4 == null) {
                        h_2.j("title");
                        throw null;
                    }
                    textView4.setText(it.getName());
                    // Set only after every view above was found; a missing view ends the run
                    // before this flag changes.
                    activity.hasNoUnsavedChanges = true;
                    // Only a single-timer entry is shown; two or more timers, or none, finish the
                    // activity, whereas WorkoutDetailsBinder shows multi-timer entries as custom
                    // workouts.
                    if (it.getTimerObjectList().size() == 1) {
                        activity.showSingleTimer();
                    } else {
                        activity.finish();
                    }
                   // unit is set even when the activity finished just above, so the check below
                   // does not call finish a second time.
                   unit = kotlin.Unit.INSTANCE;
                }
                if (unit == null) {
                    activity.finish();
                }
                return;
        }
    }

    public WorkoutLoadTask(AddWorkoutActivity addWorkoutActivity,int mode) {
        this.mode = mode;
        this.activity = addWorkoutActivity;
    }


}
