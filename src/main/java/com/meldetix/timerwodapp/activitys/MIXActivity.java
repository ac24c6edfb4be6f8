/*
 * Lets the user build and edit an ordered mix of workout timers, then either starts them in
 * TimerActivity or hands them to AddWorkoutActivity to be saved, depending on the MixMode passed
 * in the launching intent. onCreate wires the views, restores the list from default shared
 * preferences in PLAY mode or seeds a four-timer sample, and binds it to a TimerConfigAdapter.
 * Rows are added and edited through a single WorkoutTypeDialog, which reports back through
 * onItemAdded and onItemUpdated. Every change to timerObjects is followed by an adapter notify
 * call, and setNextButtonEnabled keeps the next button, empty text and clear button in step with
 * whether the list has items. In PLAY mode the list is written back to preferences as JSON under
 * the same key onCreate reads, before the timer starts.
 */
package com.meldetix.timerwodapp.activitys;

import androidx.preference.PreferenceManager;

import kotlin.collections.CollectionsKt;

import ads.InterstitialLoader;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.ResultCallback;

import com.meldetix.timerwodapp.MyApplication;
import com.meldetix.timerwodapp.R;
import com.meldetix.timerwodapp.roomDb.TimerObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import h6.h_2;

import intervals.IntervalGenerator;

import java.util.ArrayList;

import app.ads.WorkoutMode;
import app.ads.ExerciseType;
import common.IntervalType;
import common.MixMode;
import app.ads.ConfigRowListener;
import app.ads.WorkoutTypeDialog;
import common.TimerItemCallback;
import app.ads.TimerConfigAdapter;
import app.ads.TimerConfigListener;

public final class MIXActivity extends BaseActivity implements View.OnClickListener, TimerConfigListener, ConfigRowListener, TimerItemCallback {
    /**
     * Ordered timers of the mix, handed to the adapter at construction; this class mutates it and
     * then tells the adapter which positions changed, so the two must be updated together.
     */
    public final ArrayList timerObjects = new ArrayList<>();
    public final TimerConfigAdapter timerAdapter = new TimerConfigAdapter(timerObjects, this);
    /**
     * Set when the user empties the list, either with the clear button or by deleting the last
     * row; onCreate only seeds the sample mix while it is still false.
     */
    public boolean listCleared;
    public View clearListButton;
    public View addSession;
    public View noItemsText;
    public TextView topBarTitle;
    public RecyclerView recyclerview;
    public View progressFrame;
    /**
     * Replaced in onCreate by the "MixMode" intent extra; PLAY is kept only when that extra is
     * missing.
     */
    public MixMode mixMode = MixMode.PLAY;
    public SharedPreferences sharedPreferences;
    public View nextButton;
    public TextView nextButtonText;
    /**
     * Holds the add/edit dialog; the click paths create a new one only when this is null or not
     * showing, so at most one is on screen.
     */
    public WorkoutTypeDialog editDialog;
    public static final int DEFAULT_POSITION;
    /**
     * Registered in a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED; used only to open AddWorkoutActivity in SAVE mode.
     */
    public final ActivityResultLauncher<Intent> mixLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(28, this));

    static {
        DEFAULT_POSITION = 0;
    }

    @Override
    public final void onItemUpdated(int position, TimerObject timerObject) {
        h_2.e(timerObject, "timerObject");
        // For FOR_TIME timers a first selected time of exactly 6060000 ms marks the timer as
        // having no time cap; any other value leaves the flag as it was.
        if (timerObject.getExercisesType() == ExerciseType.FOR_TIME) {
            Long firstTime = (Long) timerObject.getTimeSelectedList().get(0);
            if (firstTime != null && firstTime.longValue() == 6060000L) {
                timerObject.setNoTimeCap(true);
            }
        }
        this.timerObjects.set(position, timerObject);
        this.timerAdapter.notifyItemChanged(position);
    }

    @Override
    public final void onDurationChanged(long time) {
    }

    /**
     * Switches the screen between its empty and non-empty looks: when enabled the next button is
     * active and the clear button shows; when disabled the next button is greyed and unclickable
     * and the no-items text shows instead.
     */
    public final void setNextButtonEnabled(boolean enabled) {
        View nextButton = this.nextButton;
        if (nextButton == null) {
            h_2.j("nextButton");
            throw null;
        }
        // Background drawable is chosen per state, so the button's look always matches its
        // clickability set below.
        nextButton.setBackground(ContextCompat.getDrawable(this, enabled ? R.drawable.mix_next_bg : R.drawable.mix_next_disabled_bg));
        nextButton = this.nextButton;
        if (nextButton == null) {
            h_2.j("nextButton");
            throw null;
        }
        // With clickable false, taps on the next button do not reach onClick, so an empty list
        // cannot be saved or started from it.
        nextButton.setClickable(enabled);
        TextView nextButtonText = this.nextButtonText;
        if (nextButtonText == null) {
            h_2.j("nextButtonText");
            throw null;
        }
        nextButtonText.setTextColor(ContextCompat.getColor(this, enabled ? R.color.white : R.color.mix_disabled_text));
        nextButtonText = this.nextButtonText;
        if (nextButtonText == null) {
            h_2.j("nextButtonText");
            throw null;
        }
        // Index 2 of getCompoundDrawablesRelative is the end drawable; it is null when the text
        // view has none, so the tint step is skipped in that case.
        Drawable drawable = nextButtonText.getCompoundDrawablesRelative()[2];
        if (drawable != null) {
            // Tints the end icon with one of two color resources so it follows the enabled state
            // like the text color above.
            drawable.setTint(this.getColor(enabled ? 2131035010 : 2131034166));
        }

        View noItemsText = this.noItemsText;
        if (noItemsText == null) {
            h_2.j("tvNoItems");
            throw null;
        }
        // Visibility 8 is GONE and 0 is VISIBLE: the no-items text is removed while the list has
        // items and shown once it is empty.
        noItemsText.setVisibility(enabled ? 8 : 0);

        View clearListButton = this.clearListButton;
        if (clearListButton == null) {
            h_2.j("clareList");
            throw null;
        }
        // Opposite of the no-items text: clearing is offered only while there is something to
        // clear.
        clearListButton.setVisibility(!enabled ? 8 : 0);
    }

    @Override
    public final void startTimer() {
        Intent intent = new Intent(this, TimerActivity.class);
        intent.putExtra("timersList", this.timerObjects);
        this.startActivity(intent);
        this.finish();
    }

    @Override
    public final void onItemAdded(TimerObject timerObject) {
        h_2.e(timerObject, "timerObject");
        if (timerObject.getExercisesType() == ExerciseType.FOR_TIME) {
            Long firstTime = (Long) timerObject.getTimeSelectedList().get(0);
            if (firstTime != null && firstTime.longValue() == 6060000L) {
                timerObject.setNoTimeCap(true);
            }
        }

        ArrayList timerObjects = this.timerObjects;
        timerObjects.add(timerObject);
        // The list is now non-empty, so the next and clear buttons are enabled before the adapter
        // hears of the insert.
        this.setNextButtonEnabled(true);
        // The new item is always last: with three timers already present the list grows to four
        // and row 3 is announced as inserted.
        int index = timerObjects.size() - 1;
        this.timerAdapter.notifyItemInserted(index);
    }

    @Override
    public final void onRowClicked(int position) {
        ArrayList timerObjects = this.timerObjects;
        if (timerObjects.size() > position) {
            Object item = timerObjects.get(position);
            h_2.d(item, "get(...)");
            TimerObject selectedTimer = (TimerObject) item;
            Dialog currentDialog = this.editDialog;
            // A tap while a dialog is already showing does nothing, so edits cannot stack.
            if (currentDialog == null || !currentDialog.isShowing()) {
                (this.editDialog = new WorkoutTypeDialog(this, this)).show();
                WorkoutTypeDialog dialog = this.editDialog;
                if (dialog == null) {
                    h_2.j("dialog");
                    throw null;
                }
                // Mode 1 plus the edit index put the dialog into editing the tapped row rather
                // than adding a new one.
                dialog.setDialogMode(1);
                dialog.setEditIndex(position);

                // In edit mode the exercise type cannot be changed
                View view = dialog.amrapType;
                if (view == null) {
                    h_2.j("amrapType");
                    throw null;
                }
                // All five exercise-type tiles are made unclickable and dimmed to 0.1 alpha; the
                // switch below brings only the timer's own type back to full alpha.
                view.setClickable(false);
                view = dialog.emomType;
                if (view == null) {
                    h_2.j("emomType");
                    throw null;
                }
                view.setClickable(false);
                view = dialog.tabataType;
                if (view == null) {
                    h_2.j("tabataType");
                    throw null;
                }
                view.setClickable(false);
                view = dialog.forTimeType;
                if (view == null) {
                    h_2.j("forTimeType");
                    throw null;
                }
                view.setClickable(false);
                view = dialog.restType;
                if (view == null) {
                    h_2.j("restType");
                    throw null;
                }
                view.setClickable(false);
                view = dialog.amrapType;
                if (view == null) {
                    h_2.j("amrapType");
                    throw null;
                }
                view.setAlpha(0.1F);
                view = dialog.emomType;
                if (view == null) {
                    h_2.j("emomType");
                    throw null;
                }
                view.setAlpha(0.1F);
                view = dialog.tabataType;
                if (view == null) {
                    h_2.j("tabataType");
                    throw null;
                }
                view.setAlpha(0.1F);
                view = dialog.forTimeType;
                if (view == null) {
                    h_2.j("forTimeType");
                    throw null;
                }
                view.setAlpha(0.1F);
                view = dialog.restType;
                if (view == null) {
                    h_2.j("restType");
                    throw null;
                }
                view.setAlpha(0.1F);
                // The dialog's timerObject must be set before the switch, which reads it back for
                // the ordinal and for filling the interval picker.
                dialog.timerObject = selectedTimer;
                view = dialog.addButton;
                if (view == null) {
                    h_2.j("addButton");
                    throw null;
                }
                // In edit mode the add button is hidden (GONE) and the interval card is shown.
                view.setVisibility(8);
                view = dialog.intervalCard;
                if (view == null) {
                    h_2.j("intervalCard");
                    throw null;
                }
                view.setVisibility(0);

                TimerObject dialogTimerObject = dialog.timerObject;
                if (dialogTimerObject == null) {
                    h_2.j("timerObject");
                    throw null;
                }
                // Branches on the enum ordinal of the timer's exercise type; each case clears the
                // dialog's interval list, regenerates it with IntervalGenerator for one
                // IntervalType, and highlights the matching tile.
                int ordinal = dialogTimerObject.getExercisesType().ordinal();
                ArrayList intervals = dialog.getIntervalValues();
                TextView textView;
                switch (ordinal) {
                    case 0:
                        intervals.clear();
                        // Ordinal 0 regenerates AMRAP intervals, fills the picker from the timer,
                        // hides the Tabata rounds and duration cards and turns on interval
                        // editing.
                        IntervalGenerator.generateIntervals(60000L, 240000L, intervals, IntervalType.AMRAP, true);
                        dialogTimerObject = dialog.timerObject;
                        if (dialogTimerObject == null) {
                            h_2.j("timerObject");
                            throw null;
                        }
                        dialog.populateIntervalPicker(dialogTimerObject);
                        view = dialog.tabataRoundsCard;
                        if (view == null) {
                            h_2.j("tabataRoundsCard");
                            throw null;
                        }
                        view.setVisibility(8);
                        view = dialog.durationCard;
                        if (view == null) {
                            h_2.j("durationCard");
                            throw null;
                        }
                        view.setVisibility(8);
                        dialog.setIntervalEditing(true);
                        view = dialog.amrapType;
                        if (view == null) {
                            h_2.j("amrapType");
                            throw null;
                        }
                        view.setAlpha(1.0F);
                        textView = dialog.amrapTypeText;
                        if (textView == null) {
                            h_2.j("amrapTypeText");
                            throw null;
                        }
                        textView.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.blue_light));
                        view = dialog.amrapType;
                        if (view == null) {
                            h_2.j("amrapType");
                            throw null;
                        }
                        // The active tile gets a highlight drawable and its label turns
                        // blue_light, while the interval time text turns white on its own
                        // background.
                        view.setBackground(dialog.getContext().getResources().getDrawable(2131165829));
                        textView = dialog.intervalCardTime;
                        if (textView == null) {
                            h_2.j("intervalCardTime");
                            throw null;
                        }
                        textView.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.white));
                        view = dialog.intervalCardTime;
                        if (view == null) {
                            h_2.j("intervalCardTime");
                            throw null;
                        }
                        view.setBackground(dialog.getContext().getResources().getDrawable(2131165809));
                        break;
                    case 1:
                        intervals.clear();
                        // Ordinal 1 follows the same steps as ordinal 0 but with FOR_TIME
                        // intervals and the for-time tile highlighted.
                        IntervalGenerator.generateIntervals(60000L, 240000L, intervals, IntervalType.FOR_TIME, true);
                        dialogTimerObject = dialog.timerObject;
                        if (dialogTimerObject == null) {
                            h_2.j("timerObject");
                            throw null;
                        }
                        dialog.populateIntervalPicker(dialogTimerObject);
                        view = dialog.tabataRoundsCard;
                        if (view == null) {
                            h_2.j("tabataRoundsCard");
                            throw null;
                        }
                        view.setVisibility(8);
                        view = dialog.durationCard;
                        if (view == null) {
                            h_2.j("durationCard");
                            throw null;
                        }
                        view.setVisibility(8);
                        dialog.setIntervalEditing(true);
                        view = dialog.forTimeType;
                        if (view == null) {
                            h_2.j("forTimeType");
                            throw null;
                        }
                        view.setAlpha(1.0F);
                        textView = dialog.forTimeTypeText;
                        if (textView == null) {
                            h_2.j("forTimeTypeText");
                            throw null;
                        }
                        textView.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.blue_light));
                        view = dialog.forTimeType;
                        if (view == null) {
                            h_2.j("forTimeType");
                            throw null;
                        }
                        view.setBackground(dialog.getContext().getResources().getDrawable(2131165829));
                        textView = dialog.intervalCardTime;
                        if (textView == null) {
                            h_2.j("intervalCardTime");
                            throw null;
                        }
                        textView.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.white));
                        view = dialog.intervalCardTime;
                        if (view == null) {
                            h_2.j("intervalCardTime");
                            throw null;
                        }
                        view.setBackground(dialog.getContext().getResources().getDrawable(2131165809));
                        break;
                    case 2:
                        intervals.clear();
                        // Ordinal 2 generates EMOM_EVERY intervals and, unlike ordinals 0 and 1,
                        // does not fill the picker or hide the duration card; it relabels the add
                        // button text and leaves the rest to showEmomSettings.
                        IntervalGenerator.generateIntervals(60000L, 300000L, intervals, IntervalType.EMOM_EVERY, true);
                        view = dialog.tabataRoundsCard;
                        if (view == null) {
                            h_2.j("tabataRoundsCard");
                            throw null;
                        }
                        view.setVisibility(8);
                        textView = dialog.addButtonText;
                        if (textView == null) {
                            h_2.j("addButtonText");
                            throw null;
                        }
                        textView.setText(dialog.getContext().getString(2131886776));
                        view = dialog.emomType;
                        if (view == null) {
                            h_2.j("emomType");
                            throw null;
                        }
                        view.setAlpha(1.0F);
                        textView = dialog.emomTypeText;
                        if (textView == null) {
                            h_2.j("emomTypeText");
                            throw null;
                        }
                        textView.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.blue_light));
                        view = dialog.emomType;
                        if (view == null) {
                            h_2.j("emomType");
                            throw null;
                        }
                        view.setBackground(dialog.getContext().getResources().getDrawable(2131165829));
                        dialog.showEmomSettings();
                        break;
                    case 3:
                        intervals.clear();
                        // Ordinal 3 generates TABATA intervals from different bounds than the
                        // other cases, keeps the rounds card as it is, relabels the add button
                        // text and then calls showTabataSettings.
                        IntervalGenerator.generateIntervals(1000L, 9000L, intervals, IntervalType.TABATA, true);
                        textView = dialog.addButtonText;
                        if (textView == null) {
                            h_2.j("addButtonText");
                            throw null;
                        }
                        textView.setText(dialog.getContext().getString(2131886776));
                        view = dialog.tabataType;
                        if (view == null) {
                            h_2.j("tabataType");
                            throw null;
                        }
                        view.setAlpha(1.0F);
                        textView = dialog.tabataTypeText;
                        if (textView == null) {
                            h_2.j("tabataTypeText");
                            throw null;
                        }
                        textView.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.blue_light));
                        view = dialog.tabataType;
                        if (view == null) {
                            h_2.j("tabataType");
                            throw null;
                        }
                        view.setBackground(dialog.getContext().getResources().getDrawable(2131165829));
                        dialog.showTabataSettings();
                        break;
                    case 5:
                        intervals.clear();
                        // Ordinal 5 mirrors ordinals 0 and 1 with REST intervals; any other
                        // ordinal, 4 included, reaches default and leaves every type tile dimmed.
                        IntervalGenerator.generateIntervals(60000L, 600000L, intervals, IntervalType.REST, true);
                        dialogTimerObject = dialog.timerObject;
                        if (dialogTimerObject == null) {
                            h_2.j("timerObject");
                            throw null;
                        }
                        dialog.populateIntervalPicker(dialogTimerObject);
                        view = dialog.tabataRoundsCard;
                        if (view == null) {
                            h_2.j("tabataRoundsCard");
                            throw null;
                        }
                        view.setVisibility(8);
                        view = dialog.durationCard;
                        if (view == null) {
                            h_2.j("durationCard");
                            throw null;
                        }
                        view.setVisibility(8);
                        dialog.setIntervalEditing(true);
                        view = dialog.restType;
                        if (view == null) {
                            h_2.j("restType");
                            throw null;
                        }
                        view.setAlpha(1.0F);
                        textView = dialog.restTypeText;
                        if (textView == null) {
                            h_2.j("restTypeText");
                            throw null;
                        }
                        textView.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.blue_light));
                        view = dialog.restType;
                        if (view == null) {
                            h_2.j("restType");
                            throw null;
                        }
                        view.setBackground(dialog.getContext().getResources().getDrawable(2131165829));
                        textView = dialog.intervalCardTime;
                        if (textView == null) {
                            h_2.j("intervalCardTime");
                            throw null;
                        }
                        textView.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.white));
                        view = dialog.intervalCardTime;
                        if (view == null) {
                            h_2.j("intervalCardTime");
                            throw null;
                        }
                        view.setBackground(dialog.getContext().getResources().getDrawable(2131165809));
                        break;
                    default:
                        break;
                }

                // The dialog is never wider than the configured maximum width
                float maxWidth = this.getResources().getDimension(2131100533);
                // Dialog width is the screen width capped at a dimension resource: on a 1440 px
                // wide screen with a 1000 px cap the dialog is 1000 px wide, and on a 900 px
                // screen it stays 900 px.
                int width = this.getResources().getDisplayMetrics().widthPixels;
                if (width > maxWidth) {
                    width = (int) maxWidth;
                }
                Dialog shownDialog = this.editDialog;
                if (shownDialog == null) {
                    h_2.j("dialog");
                    throw null;
                }
                // getWindow can return null, so each window change below is guarded and is skipped
                // when there is no window.
                Window window = shownDialog.getWindow();
                if (window != null) {
                    // -2 is WRAP_CONTENT, so the height follows the dialog's content.
                    window.setLayout(width, -2);
                }

                shownDialog = this.editDialog;
                if (shownDialog == null) {
                    h_2.j("dialog");
                    throw null;
                }
                window = shownDialog.getWindow();
                if (window != null) {
                    // Replaces the default window background with a fully transparent color.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }

                shownDialog = this.editDialog;
                if (shownDialog == null) {
                    h_2.j("dialog");
                    throw null;
                }
                window = shownDialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        // Sets a fixed animation style on the window attributes so the dialog
                        // opens and closes with it.
                        attributes.windowAnimations = 2131951918;
                    }
                }

                shownDialog = this.editDialog;
                if (shownDialog == null) {
                    h_2.j("dialog");
                    throw null;
                }
                window = shownDialog.getWindow();
                if (window != null) {
                    // Gravity 80 is Gravity.BOTTOM, so the dialog sits at the bottom of the
                    // screen.
                    window.setGravity(80);
                }
            }
        }
    }

    @Override
    public final void onRowDeleted() {
        if (this.timerAdapter.items.size() == 0) {
            this.setNextButtonEnabled(false);
            this.listCleared = true;
        }
    }

    @Override
    public final void onBackPressed() {
        if (this.mixMode == MixMode.PLAY) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(537001984);
            this.startActivity(intent);
        } else {
            super.onBackPressed();
        }

        // Runs in both branches, so this screen never stays on the back stack after back is
        // pressed.
        this.finish();
    }

    @Override
    public void onClick(View v) {
        Integer id;
        if (v != null) {
            id = v.getId();
        } else {
            id = null;
        }

        // Back arrow id: treated exactly like the system back action.
        if (id == null || id.intValue() != 2131296386) {
            if (id == null || id.intValue() != 2131296351) {
                ArrayList timerObjects = this.timerObjects;
                if (id == null || id.intValue() != 2131297065) {
                    // Clear button id: empties the list, redraws the whole adapter and records
                    // that the user cleared it.
                    if (id != null && id.intValue() == 2131296467) {
                        timerObjects.clear();
                        this.timerAdapter.notifyDataSetChanged();
                        this.listCleared = true;
                        this.setNextButtonEnabled(false);
                    }
                } else if (this.mixMode == MixMode.SAVE) {
                    Intent intent = new Intent(this, AddWorkoutActivity.class);
                    intent.putExtra("addWorkoutMode", WorkoutMode.ADD_NEW_MIX);
                    intent.putExtra("timersList", timerObjects);
                    this.mixLauncher.launch(intent);
                } else {
                    // Next button in PLAY mode: the list is saved before the timer starts, so the
                    // same mix is restored the next time this screen opens in PLAY mode.
                    SharedPreferences preferences = this.sharedPreferences;
                    if (preferences == null) {
                        h_2.j("sharedPreferences");
                        throw null;
                    }
                    SharedPreferences.Editor editor = preferences.edit();
                    String json = new Gson().toJson(timerObjects);
                    // The preference key comes from the same string resource that onCreate reads,
                    // and Gson writes the list as a JSON array.
                    editor.putString(this.getString(2131886466), json);
                    editor.apply();
                    // Non-premium users see the progress frame while an interstitial is shown with
                    // this activity as its listener; premium users go straight to startTimer.
                    if (!MyApplication.isPremium()) {
                        View progressFrame = this.progressFrame;
                        if (progressFrame == null) {
                            h_2.j("progressFrame");
                            throw null;
                        }
                        progressFrame.setVisibility(0);
                        // The listener is set before show is called, so it is in place for
                        // anything the loader reports during show.
                        InterstitialLoader.getInstance(this).setListener(this);
                        InterstitialLoader.getInstance(this).show(this, false);
                    } else {
                        this.startTimer();
                    }
                }
            } else {
                // Add session id: opens a fresh dialog in add mode, with the same single-dialog
                // guard as onRowClicked.
                Dialog currentDialog = this.editDialog;
                if (currentDialog == null || !currentDialog.isShowing()) {
                    (this.editDialog = new WorkoutTypeDialog(this, this)).show();
                    WorkoutTypeDialog dialog = this.editDialog;
                    if (dialog == null) {
                        h_2.j("dialog");
                        throw null;
                    }
                    // resetToAddMode replaces the edit-mode setup used in onRowClicked; the window
                    // sizing below is the same in both paths.
                    dialog.resetToAddMode();

                    // The dialog is never wider than the configured maximum width
                    float maxWidth = this.getResources().getDimension(2131100533);
                    int width = this.getResources().getDisplayMetrics().widthPixels;
                    if (width > maxWidth) {
                        width = (int) maxWidth;
                    }
                    Dialog shownDialog = this.editDialog;
                    if (shownDialog == null) {
                        h_2.j("dialog");
                        throw null;
                    }
                    Window window = shownDialog.getWindow();
                    if (window != null) {
                        window.setLayout(width, -2);
                    }

                    shownDialog = this.editDialog;
                    if (shownDialog == null) {
                        h_2.j("dialog");
                        throw null;
                    }
                    window = shownDialog.getWindow();
                    if (window != null) {
                        window.setBackgroundDrawable(new ColorDrawable(0));
                    }

                    shownDialog = this.editDialog;
                    if (shownDialog == null) {
                        h_2.j("dialog");
                        throw null;
                    }
                    window = shownDialog.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        if (attributes != null) {
                            attributes.windowAnimations = 2131951918;
                        }
                    }

                    shownDialog = this.editDialog;
                    if (shownDialog == null) {
                        h_2.j("dialog");
                        throw null;
                    }
                    window = shownDialog.getWindow();
                    if (window != null) {
                        window.setGravity(80);
                    }
                }
            }
        } else {
            this.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131492896);
        Log.d("devTest", "MIXActivity  onCreate");
        View rootView = this.findViewById(2131297126);
        // Pads the root view by the system bar insets so content is not drawn under the status or
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            androidx.core.graphics.Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        // The mode comes from the launching intent; the cast relies on the extra being a MixMode.
        MixMode mode = (MixMode) this.getIntent().getSerializableExtra("MixMode");
        if (mode != null) {
            this.mixMode = mode;
        } else {
            // finish only schedules the close; the rest of onCreate still runs, using the default
            // PLAY mode.
            this.finish();
        }

        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.progressFrame = this.findViewById(2131297180);
        ConstraintLayout layout = (ConstraintLayout) this.findViewById(2131296409);
        View arrowBack = (ImageView) this.findViewById(2131296386);
        if (arrowBack == null) {
            h_2.j("arrowBack");
            throw null;
        }
        // The back arrow is routed to onClick, which treats it like system back.
        arrowBack.setOnClickListener(this);

        TextView topBarTitle = (TextView) this.findViewById(2131297447);
        this.topBarTitle = topBarTitle;
        if (topBarTitle == null) {
            h_2.j("topBarTitle");
            throw null;
        }
        topBarTitle.setText(this.getString(2131886465));
        this.recyclerview = (RecyclerView) this.findViewById(2131297193);
        this.noItemsText = this.findViewById(2131297463);

        View addSession = this.findViewById(2131296351);
        this.addSession = addSession;
        if (addSession == null) {
            h_2.j("addSession");
            throw null;
        }
        addSession.setOnClickListener(this);

        View clearListButton = this.findViewById(2131296467);
        this.clearListButton = clearListButton;
        if (clearListButton == null) {
            h_2.j("clareList");
            throw null;
        }
        clearListButton.setOnClickListener(this);

        this.nextButton = this.findViewById(2131297065);
        this.nextButtonText = (TextView) this.findViewById(2131297066);
        View nextButton = this.nextButton;
        if (nextButton == null) {
            h_2.j("nextButton");
            throw null;
        }
        nextButton.setOnClickListener(this);

        ArrayList timerObjects = this.timerObjects;
        // Starts from an empty list; in SAVE mode it stays empty until the user adds timers.
        timerObjects.clear();
        View titleView = this.topBarTitle;
        if (titleView == null) {
            h_2.j("topBarTitle");
            throw null;
        }
        titleView.setVisibility(0);

        RecyclerView recyclerview = this.recyclerview;
        if (recyclerview == null) {
            h_2.j("recyclerview");
            throw null;
        }
        // The adapter is attached once here; all later list changes reach the RecyclerView through
        // notify calls.
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview = this.recyclerview;
        if (recyclerview == null) {
            h_2.j("recyclerview");
            throw null;
        }
        TimerConfigAdapter timerAdapter = this.timerAdapter;
        recyclerview.setAdapter(timerAdapter);

        // SAVE mode only labels the next button; nothing is restored and no sample is added.
        if (this.mixMode == MixMode.SAVE) {
            nextButton = this.nextButton;
            if (nextButton == null) {
                h_2.j("nextButton");
                throw null;
            }
            nextButton.setVisibility(0);
            TextView nextButtonText = this.nextButtonText;
            if (nextButtonText == null) {
                h_2.j("nextButtonText");
                throw null;
            }
            nextButtonText.setText(this.getString(2131886555));
        } else {
            nextButton = this.nextButton;
            if (nextButton == null) {
                h_2.j("nextButton");
                throw null;
            }
            nextButton.setVisibility(0);
            TextView nextButtonText = this.nextButtonText;
            if (nextButtonText == null) {
                h_2.j("nextButtonText");
                throw null;
            }
            nextButtonText.setText(this.getString(2131886733));

            SharedPreferences preferences = this.sharedPreferences;
            if (preferences == null) {
                h_2.j("sharedPreferences");
                throw null;
            }
            // Reads the JSON that onClick saved in PLAY mode; a missing key gives null, and the
            // list then stays empty.
            String savedJson = preferences.getString(this.getString(2131886466), null);
            Iterable savedTimers;
            if (savedJson != null) {
                // TypeToken keeps the generic element type, which erasure would otherwise lose, so
                // Gson builds TimerObject elements rather than maps.
                savedTimers = new Gson().fromJson(savedJson, new TypeToken<ArrayList<TimerObject>>() {}.getType());
            } else {
                savedTimers = null;
            }

            // Saved timers replace the current contents in their stored order.
            if (savedTimers != null) {
                timerObjects.clear();
                for (TimerObject timerObject : (Iterable<TimerObject>) savedTimers) {
                    timerObjects.add(timerObject);
                }
            }

            // Sample mix shown when nothing was saved and the list was not cleared by the user
            if (timerObjects.size() == 0 && !this.listCleared) {
                ArrayList emomTimes = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    emomTimes.add(Long.valueOf(60000L));
                }
                timerObjects.add(new TimerObject(ExerciseType.EMOM, emomTimes, 0L, 0L, 0L, 0L, new ArrayList<>(), false));
                timerObjects.add(new TimerObject(ExerciseType.REST, CollectionsKt.arrayListOf(Long.valueOf(150000L)), 0L, 0L, 0L, 0L, new ArrayList<>(), false));
                timerObjects.add(new TimerObject(ExerciseType.AMRAP, CollectionsKt.arrayListOf(Long.valueOf(600000L)), 0L, 0L, 0L, 0L, new ArrayList<>(), false));
                ArrayList tabataTimes = new ArrayList<>();
                // The Tabata sample alternates 20000 ms and 10000 ms for 8 rounds, giving 16
                // entries that match the rounds, 20000 and 10000 passed to its constructor.
                for (int i = 0; i < 8; i++) {
                    tabataTimes.add(Long.valueOf(20000L));
                    tabataTimes.add(Long.valueOf(10000L));
                }
                timerObjects.add(new TimerObject(ExerciseType.TABATA, tabataTimes, 8L, 20000L, 10000L, 0L, new ArrayList<>(), false));
            }
        }

        addSession = this.addSession;
        if (addSession == null) {
            h_2.j("addSession");
            throw null;
        }
        // The add-session view is set GONE and then VISIBLE again below, so its final state is
        // visible.
        addSession.setVisibility(8);
        View listView = this.recyclerview;
        if (listView == null) {
            h_2.j("recyclerview");
            throw null;
        }
        listView.setVisibility(0);
        addSession = this.addSession;
        if (addSession == null) {
            h_2.j("addSession");
            throw null;
        }
        addSession.setVisibility(0);
        // Reads the adapter's items so the next and clear buttons and the empty text match what
        // the list actually shows.
        this.setNextButtonEnabled(timerAdapter.items.size() > 0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("devTest", "MIXActivity  onDestroy");
        WorkoutTypeDialog dialog = this.editDialog;
        if (dialog != null) {
            if (dialog == null) {
                h_2.j("dialog");
                throw null;
            }
            dialog.dismiss();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.d("devTest", "MIXActivity  onPause");
    }

    @Override
    public final void onStop() {
        super.onStop();
        View progressFrame = this.progressFrame;
        if (progressFrame == null) {
            h_2.j("progressFrame");
            throw null;
        }
        progressFrame.setVisibility(8);
    }
}
