/*
 * Shows a 30-day squat challenge screen. Each onResume reads the level, completed days, last run
 * time and run count from the default shared preferences, builds 30 SquatDay entries with reps per
 * day, and binds them to the grid through SquatDayAdapter. The start button shows a progress frame
 * and asks InterstitialManager, with this activity as listener, to show an interstitial;
 * startTimer opens CameraActivity for the next day. The restart button opens ExitDialog, and
 * onExitConfirmed clears the completed days and leaves. squatList and doneDay are filled in
 * onResume and read by startTimer, so onResume must run first.
 */
package com.meldetix.timerwodapp.activitys;

import android.preference.PreferenceManager;

import app.ads.InterstitialManager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;

import com.meldetix.timerwodapp.R;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;

import listeners.ActivityListeners;

import androidx.core.view.ViewCompat;

import app.ads.ExitDialog;
import app.ads.ExitDialogListener;
import ui.SquatDay;
import ui.SquatDayAdapter;
import common.TimerItemCallback;

public final class SquatChallengeActivity extends BaseActivity implements View.OnClickListener, ExitDialogListener, TimerItemCallback {
    public TextView bottomText;
    public TextView bottomTitle;
    public View blueCard;
    public ImageView arrowBack;
    public View moreLayout;
    public View restartChallengeBtn;
    public View progressFrame;
    public ExitDialog dialog;
    public TextView subTitle;
    public View subTitleStartTest;

    public GridView gridView;
    public ImageView levelImg;

    public View startButton, moreBtn, parent;
    public TextView topBarTitle;

    /**
     * Raw list of SquatDay entries, replaced on every onResume; index i holds day i + 1.
     */
    public ArrayList squatList = new ArrayList<>();
    public SharedPreferences preferences;
    /**
     * Count of completed days, read in onResume; it also serves as the zero-based index of the
     * next day in squatList.
     */
    public int doneDay;
    /**
     * Number of runs; 0 shows the start-test subtitle and lets the blue card open the camera.
     */
    public int doneCount = 0;
    /**
     * Selects the level image and the reps bonus added to days 1 to 29.
     */
    public int level = 1;

    /**
     * Registering in the constructor meets the Activity Result API rule that registration happen
     * before the activity is started.
     */
    public SquatChallengeActivity() {
        // Registers the activity's setup listeners
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityListeners(1));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squat_challeng);

        // Reads the same file as the default shared preferences; onResume and onExitConfirmed use
        // this field, so onCreate must set it first.
        preferences = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE);

        parent = findViewById(R.id.parent);
        gridView = (GridView) findViewById(R.id.squat_grid);
        levelImg = findViewById(R.id.level_img);
        arrowBack = (ImageView) findViewById(R.id.arr_back);
        bottomText = findViewById(R.id.bottom_text);
        subTitle = findViewById(R.id.squat_sub_title);
        subTitleStartTest = findViewById(R.id.sub_title_start_test);
        arrowBack.setOnClickListener(this);
        bottomTitle = findViewById(R.id.squat_bottom_title);

        startButton = (View)findViewById(R.id.start_btn);
        startButton.setOnClickListener(this);

        topBarTitle = (TextView) findViewById(R.id.top_bar_title);
        topBarTitle.setText(getString(R.string.squat_challenge_name));
        topBarTitle.setVisibility(View.VISIBLE);

        moreBtn = (View)findViewById(R.id.more_btn);
        moreBtn.setOnClickListener(this);

        blueCard = (View)findViewById(R.id.blue_card);
        blueCard.setOnClickListener(this);

        moreLayout = findViewById(R.id.more_layout);
        progressFrame = findViewById(R.id.progress_frame);

        restartChallengeBtn = findViewById(R.id.restart_challenge_btn);
        restartChallengeBtn.setOnClickListener(this);

        ActivityListeners listener = new ActivityListeners(0);
        final View content = parent;
        ViewCompat.setOnApplyWindowInsetsListener(content, listener);

    }

    @Override
    public final void onResume() {
        super.onResume();


        // Falls back to level 1 when no level is stored.
        level = preferences.getInt(getString(R.string.timer_all_time_max_squat_level), 1);
        doneDay = preferences.getInt(getString(R.string.done_day), 0);
        long doneTime = this.preferences.getLong(getString(R.string.squat_last_time), 0);
        doneCount = this.preferences.getInt(getString(R.string.done_count), 0);

        // The more panel is closed each time the screen returns to the foreground.
        moreLayout.setVisibility(View.GONE);

        // Any level outside 1 to 3, such as 0 or 4, matches no case and keeps the level_3 image.
        int levelImageId = R.drawable.level_3;

        switch (level) {
            case 1:
                levelImageId = R.drawable.level_1;
                break;
            case 2:
                levelImageId = R.drawable.level_2;
                break;
            case 3:
                levelImageId = R.drawable.level_3;
                break;
        }
        levelImg.setImageResource(levelImageId);

        // With no stored time, doneTime 0 gives the epoch date in the local zone; the date is only
        // shown when doneCount is at least 1.
        LocalDate localDate = new Date(doneTime).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();

        DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("dd/MM/yy");

        if(doneCount < 1){
            subTitle.setVisibility(View.INVISIBLE);
            subTitleStartTest.setVisibility(View.VISIBLE);
            bottomText.setText(getText(R.string.start_this_challenge_text));

        }else{
            subTitle.setText(getString(R.string.previous_run_was_made_text, localDate.format(dateFormatter)));
            subTitle.setVisibility(View.VISIBLE);
            subTitleStartTest.setVisibility(View.INVISIBLE);
            bottomText.setText(getString(R.string.times_you_do_this_text, String.valueOf(doneCount)));

        }

        ArrayList squatArrayList = new ArrayList(30);

        // Base reps rise by 5 every five days: days 1 to 5 get 10, day 13 (i = 12) gets 20, and
        // days 26 to 30 get 35.
        for (int i = 0; i < 30; i++) {
            int squatNum, day = i + 1;

            if (i < 5)
                squatNum = 10;
            else if (i < 10)
                squatNum = 15;
            else if (i < 15)
                squatNum = 20;
            else if (i < 20)
                squatNum = 25;
            else if (i < 25)
                squatNum = 30;
            else if (i < 30)
                squatNum = 35;
            else squatNum = -1;

            // Days up to doneDay count as done; for example, doneDay 3 marks days 1 to 3.
            boolean done = day<= doneDay;
            SquatDay squat = new SquatDay();
            squat.day = day;
            squat.reps = squatNum;
            squat.done = done;
            squatArrayList.add(squat);

        }

        // Level 2 adds 10 reps and level 3 adds 25 to every day except day 30. For example, day 26
        // at level 3 becomes 35 + 25 = 60, while day 30 stays at 35.
        switch (level) {
            case 1:
                break;
            case 2:
                for (Object obj : squatArrayList) {
                    SquatDay item = (SquatDay) obj;
                    if (item.day != 30)
                        item.reps += 10;
                }
                break;
            case 3:
                for (Object obj : squatArrayList) {
                    SquatDay item = (SquatDay) obj;
                    if (item.day != 30)
                        item.reps += 25;
                }
                break;
        }


        squatList = squatArrayList;
        SquatDayAdapter adapter = new SquatDayAdapter(this, squatList);
        gridView.setAdapter(adapter);

        if (doneDay == 29) {//Final day
            bottomTitle.setText(getText(R.string.congratulations_you_did_it));
        } else {
            // doneDay is used as the zero-based index of the next day, so get needs 0 to 29. For
            // example, doneDay 4 shows day 5 with squatList.get(4), which is 10 reps at level 1.
            bottomTitle.setText(getString(R.string.ready_for_day, String.valueOf(doneDay + 1),
                    String.valueOf(((SquatDay) squatList.get(doneDay)).reps)));
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
        // Hides the progress frame shown by the start button, so it is gone when the user comes
        // back from CameraActivity.
        progressFrame.setVisibility(View.GONE);
    }

    @Override
    public final void onBackPressed(){
        // Back first closes an open more panel and only leaves the screen when the panel is
        // hidden.
        if (moreLayout.getVisibility() == View.VISIBLE){
            moreLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {

        // A null view leaves id null, so no branch runs.
        Integer id = null;
        if (view != null)
            id = view.getId();
        if (id != null && id == R.id.arr_back) {
            onBackPressed();
        } else if (id != null && id == R.id.more_btn) {
            moreLayout.setVisibility(moreLayout.getVisibility() == View.VISIBLE ? View.GONE :  View.VISIBLE);
        } else if (id != null && id.intValue() == R.id.restart_challenge_btn) {
            // The panel is hidden here, so the later onBackPressed in onExitConfirmed finishes the
            // activity.
            moreLayout.setVisibility(View.GONE);
            Log.d("devTest", "TimerActivity  showExitDialog");
            // A tap while the dialog is showing dismisses it instead of stacking a second one.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            } else {
                dialog = new ExitDialog(this, this,
                        getString(R.string.are_you_sure_text),
                        getString(R.string.this_action_cannot_be_undone));
                dialog.show();
                // Window size, background, animation and gravity are set after show(), and each
                // step fetches the window again and checks it for null.
                Window window = dialog.getWindow();
                if (window != null)
                    window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window = dialog.getWindow();
                if (window != null)
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window = dialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null)
                        attributes.windowAnimations = R.style.DialogAnimation;
                }
                window = dialog.getWindow();
                if (window != null)
                    window.setGravity(Gravity.CENTER);

            }
        }else if (id != null && id == R.id.start_btn) {
            // Stays visible until onStop hides it.
            progressFrame.setVisibility(View.VISIBLE);

            // The listener is set before showInterstitial so the manager reports back to this
            // activity.
            InterstitialManager.getInstance(this).setListener(this);
            InterstitialManager.getInstance(this).showInterstitial(this);

        }else if (id != null && id == R.id.blue_card) {
                // The blue card opens the camera in mode 3 only before the first run; otherwise
                // the tap does nothing.
                if (doneCount == 0) {
                    Intent intent = new Intent(this, CameraActivity.class);
                    intent.putExtra("squatChallengeMode", 3);
                    startActivity(intent);
                }

        }
    }


    @Override
    public final void onExitConfirmed() {
        // Only done_day is reset; the level, run count and last run time stay stored. apply()
        // writes the change asynchronously.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(getString(R.string.done_day), 0);
        editor.apply();
        // The dialog is dismissed before onBackPressed, which then finishes the activity because
        // the more panel was already hidden.
        dialog.dismiss();
        onBackPressed();
    }

    @Override
    public final void startTimer() {
        Intent intent = new Intent(this, CameraActivity.class);
        // Reads squatList and doneDay as the last onResume set them.
        intent.putExtra("scDoneDay", this.doneDay);
        // Mode 3 is used when doneDay is 29, that is, for day 30; every other day uses mode 1.
        intent.putExtra("squatChallengeMode", this.doneDay == 29 ? 3 : 1);
        // For example, doneDay 10 at level 2 sends the base 20 plus 10, which is 30 reps.
        intent.putExtra("squatNum", ((SquatDay)squatList.get(this.doneDay)).reps);
        startActivity(intent);
    }
}
