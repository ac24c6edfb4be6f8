/*
 * Runs a guided mobility session. The routine is picked by an intent extra and shown one exercise
 * at a time, each with a video copied from the app's assets into the cache directory, a name, an
 * optional side label, three highlight lines and a progress bar. A tap on the go text or on the
 * video starts ForegroundService's timer with a copy of the routine's timers and this activity as
 * listener, and the ExerciseListener and ProgressListener methods below then advance
 * exerciseIndex, swap the video and toggle the get-ready panel and pause overlay. The canExit and
 * pauseRequested flags are shared by these callbacks, the click handler and the back handling. For
 * non-premium users each online resume registers this activity with the shared MobilityAds object
 * as the AdContainer that ad views are added to, and onDestroy releases that registration.
 */
package com.meldetix.timerwodapp.activitys;

import androidx.preference.PreferenceManager;

import kotlin.collections.CollectionsKt;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;

import androidx.constraintlayout.widget.ConstraintSet;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldetix.timerwodapp.ForegroundService;
import com.meldetix.timerwodapp.MyApplication;
import com.meldetix.timerwodapp.R;
import com.meldetix.timerwodapp.roomDb.TimerObject;
import com.meldetix.timerwodapp.roomDb.RoutineEntity;
import com.meldetix.timerwodapp.roomDb.RoutineRepository;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.analytics.FirebaseAnalytics;

import sound.SoundPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import mobilityvideo.AddViewRunnable;
import app.ads.WorkoutPhase;
import mobilityvideo.ExerciseListener;
import app.ads.ExitDialog;
import app.ads.ExitDialogListener;
import mobilityvideo.ProgressListener;
import mobilityvideo.SyncBlock;
import app.ads.AdContainer;
import mobilityvideo.ShowAdRunnable;
import mobilityvideo.HighlightAdapter;
import mobilityvideo.MobilityAds;
import mobilityvideo.MobilityAdView;
import app.ads.ExerciseType;

import mobilityvideo.ActivityRunnable;
import mobilityvideo.AdsProvider;
import mobilityvideo.ReadyAnimationListener;
import mobilityvideo.ResultCallback;
import mobilityvideo.VideoPreparedListener;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MobilityVideoActivity extends BaseActivity implements AdContainer, ExitDialogListener, View.OnClickListener, ExerciseListener, ProgressListener {
    public LinearProgressIndicator progressBar;
    public ConstraintLayout parent;
    public LinearLayout adContainer;

    public SharedPreferences sharedPreferences;
    public View arrowBack, playIcon, pauseOverlay, getReady, forwardIcon;
    public TextView indicatorText, exercisesName, exercisesSide, getReadyNameText, getReadyText, playText, goText, secondText, topBarTitle;
    public VideoView videoView;
    public ImageView sound;
    /**
     * soundOn mirrors the preference stored under R.string.sound (default true) and gates every
     * playSound call in this class. pauseRequested is set by onTimerPause and consumed by the next
     * onExerciseChanged, which then only hides the overlay and skips its phase handling.
     */
    public boolean soundOn = true, pauseRequested;
    public RoutineEntity routine;
    /**
     * Working list handed to ForegroundService.startTimer and skip. onCreate fills it with new
     * TimerObject instances built from the routine's timers, so the routine's own list objects are
     * not passed to the service.
     */
    public ArrayList<TimerObject> timers = new ArrayList<>();
    public CircularProgressIndicator getReadyProgress;
    public RecyclerView recyclerView;
    public HighlightAdapter adapter;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Position in routine.getExercises() of the exercise on screen. It starts at 0 and is
     * incremented only in the ordinal-5 branch of onExerciseChanged. The indicator shows it
     * one-based, so index 2 of 8 exercises shows 3/8.
     */
    public int exerciseIndex = DEFAULT_INDEX;
    /**
     * When true, back stops the service's sound and timer and leaves the screen. When false, back
     * shows or dismisses the exit dialog instead. It starts true, turns false on the first
     * unpaused onExerciseChanged, and turns true again in onPlay and onExitConfirmed.
     */
    public boolean canExit = true;
    /**
     * Created by onBackPressed on the first back press made while exit is locked; null until then.
     */
    public ExitDialog exitDialog;
    /** The cached copy of the video that plays; replaced per exercise and deleted at the end. */
    public File videoFile;

    /**
     * Registered during construction, because registerForActivityResult must be called before the
     * activity is started. It is passed to every MobilityAdView built in onResume.
     */
    public final ActivityResultLauncher<Intent> adLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(29, this));

    /**
     * Resolves the routine and finishes with result code 41 if it is missing or has no exercises
     * or no timers. Otherwise it binds the views, loads the sound preference and the timers, fills
     * the texts and layout for the first exercise, and starts that exercise's video. exerciseIndex
     * is still 0 here, so every lookup in this method reads the first exercise.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window mWindow = MobilityVideoActivity.this.getWindow();
        h6.h_2.d(mWindow, "getWindow(...)");
        View decorView = mWindow.getDecorView();
        decorView.setSystemUiVisibility(4098);

        Log.d("robinTest", "MobilityVideoActivity  onCreate");
        // The extra selects one of three fixed routines. Any other value, or no extra at all,
        // leaves routine null, and the check below then finishes the activity.
        String routineKey = getIntent().getStringExtra("mobilityRoutine");

        if (routineKey != null) {
            switch (routineKey) {
                case "mobilityRoutine8":
                    routine = RoutineRepository.INSTANCE.getMobilityRoutine8();
                    break;
                case "mobilityRoutine15":
                    routine = RoutineRepository.INSTANCE.getMobilityRoutine15();
                    break;
                case "mobilityRoutine22":
                    routine = RoutineRepository.INSTANCE.getMobilityRoutine22();
                    break;
            }
        }
        // Calling finish() inside onCreate makes Android go straight to onDestroy without onResume
        // or onPause. onDestroy therefore null-checks videoView and videoFile, since neither is
        // set on this path.
        if ((this.routine == null) || (routine.getExercises().isEmpty()) || (routine.getTimersList().isEmpty())) {
            setResult(41);
            finish();
        } else {
            setContentView(R.layout.activity_mobility_video);
            View findViewById = findViewById(R.id.main);
            // Pads the root view by the system bar insets so content stays clear of the bars. The
            // insets are returned unconsumed, so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(findViewById, (v, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                return insets;
            });
            this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            this.parent = (ConstraintLayout) findViewById(R.id.parent);
            this.getReadyProgress = (CircularProgressIndicator) findViewById(R.id.get_ready_progress);
            this.adContainer = (LinearLayout) findViewById(R.id.adView);

            this.progressBar = (LinearProgressIndicator) findViewById(R.id.progressBar);
            this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            VideoView videoView = (VideoView) findViewById(R.id.videoView);
            this.videoView = videoView;
            // The video and the go text share this click listener, so tapping either one starts
            // the timer. onPlay later makes the video unclickable.
            videoView.setOnClickListener(this);
            ((TextView) findViewById(R.id.tv_go)).setOnClickListener(this);
            this.goText = (TextView) findViewById(R.id.tv_go);
            this.secondText = (TextView) findViewById(R.id.tv_second);
            this.pauseOverlay = findViewById(R.id.view_exit_and_shadow);
            ImageView imageView = (ImageView) findViewById(R.id.sound);
            this.sound = imageView;
            imageView.setOnClickListener(this);
            this.exercisesName = (TextView) findViewById(R.id.exercises_name);
            this.exercisesSide = (TextView) findViewById(R.id.exercises_side);
            this.getReadyNameText = (TextView) findViewById(R.id.get_ready_name_text);
            this.getReadyText = (TextView) findViewById(R.id.get_ready_text);
            this.indicatorText = (TextView) findViewById(R.id.tvExerciseProgressIndicator);
            this.playText = (TextView) findViewById(R.id.tv_play_pause);
            this.playIcon = findViewById(R.id.ivPlay);
            this.getReady = findViewById(R.id.get_ready_view);
            View findViewById2 = findViewById(R.id.ivForward);
            this.forwardIcon = findViewById2;
            findViewById2.setOnClickListener(this);
            View findViewById3 = findViewById(R.id.arrow_back);
            this.arrowBack = findViewById3;
            findViewById3.setOnClickListener(this);
            TextView textView = (TextView) findViewById(R.id.top_bar_title);
            this.topBarTitle = textView;
            textView.setText(getString(R.string.mobility) + " " + getString(R.string.session_two));
            this.topBarTitle.setVisibility(View.VISIBLE);

            // Premium users get no banner room. For everyone else, the ad container's height is
            // preset to the anchored adaptive banner height for the width stored under
            // R.string.portrait_banner_width (0 if never stored), so the container is sized before
            // any ad view is added.
            if (!MyApplication.isPremium()) {
                SharedPreferences sharedPreferences2 = this.sharedPreferences;
                if (sharedPreferences2 == null) {
                    h6.h_2.j("sharedPreferences");
                    throw null;
                }
                String string = getString(R.string.portrait_banner_width);
                h6.h_2.d(string, "getString(...)");
                AdSize currentOrientationAnchoredAdaptiveBannerAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, sharedPreferences2.getInt(string, 0));
                h6.h_2.d(currentOrientationAnchoredAdaptiveBannerAdSize, "getCurrentOrientationAnc\u2026AdaptiveBannerAdSize(...)");
                ViewGroup.LayoutParams layoutParams = this.adContainer.getLayoutParams();
                layoutParams.height = currentOrientationAnchoredAdaptiveBannerAdSize.getHeightInPixels(this);
                this.adContainer.setLayoutParams(layoutParams);
            }

            // The sound flag defaults to true when it has never been saved. The icon uses done for
            // on and remove for off, the same mapping the sound click applies.
            SharedPreferences sharedPreferences3 = this.sharedPreferences;
            if (sharedPreferences3 != null) {
                String string2 = getString(R.string.sound);
                h6.h_2.d(string2, "getString(...)");
                boolean z = sharedPreferences3.getBoolean(string2, true);
                this.soundOn = z;
                this.sound.setImageResource(z ? R.drawable.done : R.drawable.remove);
                // Clearing first keeps stale entries out of timers. Each routine timer is rebuilt
                // through the TimerObject(TimerObject) constructor into a presized list, which is
                // then added in one step.
                this.timers.clear();
                List<TimerObject> timersList = this.routine.getTimersList();
                ArrayList<TimerObject> arrayList = new ArrayList<>(timersList.size());
                for (TimerObject timerObject : timersList) {
                    arrayList.add(new TimerObject(timerObject));
                }
                this.timers.addAll(arrayList);
                String string3 = getString(R.string.rest_timer_not_interacted_message_shown);
                h6.h_2.d(string3, "getString(...)");
                sharedPreferences3.getBoolean(string3, true);
            }

            // The adapter gets its three highlight strings before setAdapter, so no change
            // notification is needed here, unlike in onExerciseChanged.
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            HighlightAdapter highlightAdapter = new HighlightAdapter(2);
            String[] strArr = new String[3];
            strArr[0] = getString(this.routine.getExercises().get(this.exerciseIndex).getExerciseHighlight1());
            strArr[1] = getString(this.routine.getExercises().get(this.exerciseIndex).getExerciseHighlight2());
            strArr[2] = getString(this.routine.getExercises().get(this.exerciseIndex).getExerciseHighlight3());

            highlightAdapter.items = CollectionsKt.arrayListOf(strArr);
            this.adapter = highlightAdapter;
            this.recyclerView.setAdapter(highlightAdapter);
            this.exercisesName.setText(this.routine.getExercises().get(this.exerciseIndex).getExerciseName());
            // The name and side heights are fractions of the parent: 5% and 4% when there is a
            // side label, 7% and 2% when there is none. Either way the pair takes 9% of the
            // height. onExerciseChanged repeats the same block for each new exercise.
            ConstraintSet constraintSet = new ConstraintSet();
            ConstraintLayout constraintLayout = this.parent;
            h6.h_2.b(constraintLayout);
            constraintSet.clone(constraintLayout);
            // When present, the side value is used as a string resource id for getString. Null
            // means the exercise has no side, and the side text is cleared.
            Number exerciseSide = this.routine.getExercises().get(this.exerciseIndex).getExerciseSide();
            if (exerciseSide != null) {
                int intValue = exerciseSide.intValue();
                View view = this.exercisesName;
                h6.h_2.b(view);
                constraintSet.constrainPercentHeight(view.getId(), 0.05f);
                View view2 = this.exercisesSide;
                h6.h_2.b(view2);
                constraintSet.constrainPercentHeight(view2.getId(), 0.04f);
                this.exercisesSide.setText(getString(intValue));
            } else {
                View view3 = this.exercisesName;
                h6.h_2.b(view3);
                constraintSet.constrainPercentHeight(view3.getId(), 0.07f);
                View view4 = this.exercisesSide;
                h6.h_2.b(view4);
                constraintSet.constrainPercentHeight(view4.getId(), 0.02f);
                this.exercisesSide.setText("");
            }
            ConstraintLayout constraintLayout2 = this.parent;
            h6.h_2.b(constraintLayout2);
            constraintSet.applyTo(constraintLayout2);
            // The get-ready panel starts with the get ready title and the first exercise's name,
            // and the indicator reads 1/N for N exercises.
            this.getReadyText.setText(getString(R.string.get_ready));
            this.getReadyNameText.setText(this.routine.getExercises().get(this.exerciseIndex).getExerciseName());
            this.indicatorText.setText((this.exerciseIndex + 1) + "/" + this.routine.getExercises().size());
            LinearProgressIndicator linearProgressIndicator = this.progressBar;
            h6.h_2.b(linearProgressIndicator);
            // Initial progress equals (0 + 1) * 100 / size, the same formula onExerciseChanged
            // uses. With 8 exercises it is 12, because of integer division.
            linearProgressIndicator.setProgress(100 / this.routine.getExercises().size(), true);

            // The video asset is copied to a temporary file so the VideoView can play it from a file URI.
            try {
                // Assets are opened through a package context of this same app, and the copy below
                // uses an 8192-byte buffer.
                AssetManager assets = createPackageContext(getPackageName(), 0).getAssets();
                InputStream open = assets.open(this.routine.getExercises().get(this.exerciseIndex).getExerciseFileName());
                h6.h_2.d(open, "open(...)");
                // createTempFile inserts a unique part between video and .mp4 inside the cache
                // directory, so each exercise's copy gets its own file.
                File createTempFile = File.createTempFile("video", ".mp4", getCacheDir());
                h6.h_2.b(createTempFile);
                FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
                try {
                    ByteStreamsKt.copyTo(open, fileOutputStream, 8192);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(fileOutputStream, th);
                    CloseableKt.closeFinally(open, th);
                    throw th;
                }

                // Both streams are closed before the file is handed to the VideoView, so playback
                // never reads a file that is still open for writing.
                CloseableKt.closeFinally(fileOutputStream, null);
                CloseableKt.closeFinally(open, null);
                this.videoView.setVideoURI(Uri.fromFile(createTempFile));
                // videoFile is set only after a successful copy, so the file deleted by onDestroy
                // or by the next exercise is the one that was actually playing.
                this.videoFile = createTempFile;
                this.videoView.setOnPreparedListener(new VideoPreparedListener(2));
                this.videoView.start();
            } catch (Exception e) {
                setResult(41);
                finish();
            }
            // The label shows the playing message and the pause overlay stays visible until the
            // user taps go or the video.
            this.playText.setText(getString(R.string.play_pause_message_playing));
            this.pauseOverlay.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Stops the service's sound and timer, stops playback if it is running, and deletes the cached
     * video. Both null checks cover the early finish in onCreate, where videoView and videoFile
     * are never set.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        ForegroundService.stopSound();
        ForegroundService.stopTimer();
        if (this.videoView != null && this.videoView.isPlaying()) {
            this.videoView.stopPlayback();
        }
        if (this.videoFile != null) {
            this.videoFile.delete();
        }
        // The shared ads object lets go of this screen and of the views built with it.
        MobilityAds ads = AdsProvider.getMobilityAds();
        // References are cleared only when this instance is the registered one, so a newer
        // instance that registered in its own onResume keeps its views.
        if (ads.activity == this) {
            ads.activity = null;
            ads.host = null;
            ads.mobilityView = null;
            ads.currentView = null;
            ads.topAdView = null;
            ads.bottomAdView = null;
        }
    }

    /**
     * Pauses the video and the ad rotation. Marking ads paused and removing every pending callback
     * on the shared handler drops any ShowAdRunnable that onResume posted. The window flag cleared
     * here is the one onResume adds, so it only holds while the screen is in the foreground.
     */
    @Override
    public final void onPause() {
        super.onPause();
        Log.d("robinTest", "MobilityVideoActivity  onPause");
        this.videoView.pause();
        MobilityAds ads = AdsProvider.getMobilityAds();
        Log.d("AdsLog", "pause");
        ads.paused = true;
        Handler handler = ads.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        getWindow().clearFlags(128);
    }

    /**
     * Starts the video again if it is not playing, then handles ads in three cases. Premium users
     * only log an analytics event. Offline users log a different event and reattach any
     * MobilityAdView kept from an earlier resume. Online users get a fresh registration and a new
     * ad view, as set out below.
     */
    @Override
    public final void onResume() {
        Log.d("robinTest", "MobilityVideoActivity  onResume");

        super.onResume();
        getWindow().addFlags(128);

        if (!this.videoView.isPlaying()) {
            this.videoView.start();
        }

        MobilityAds ads = AdsProvider.getMobilityAds();
        if (MyApplication.isPremium()) {
            FirebaseAnalytics.getInstance(this).logEvent(MyApplication.appContext.getString(R.string.mobility_from_timer_page), new Bundle());
            return;
        }
        // Offline, nothing new is built. An existing mobilityView becomes currentView and is added
        // to the host left from an earlier online resume; if there was no earlier online resume,
        // both are null and nothing is shown.
        if (!MyApplication.isOnline()) {
            FirebaseAnalytics.getInstance(this).logEvent(MyApplication.appContext.getString(R.string.mobility_from_timer_page_when_offline), new Bundle());
            MobilityAdView mobilityAdView = ads.mobilityView;
            if (mobilityAdView == null) return;
            ViewGroup viewGroup = mobilityAdView;
            ads.currentView = viewGroup;
            AdContainer adHost = ads.host;
            if (adHost == null) return;
            adHost.addView(viewGroup);
            return;
        }

        Log.d("AdsLog", "startLoadMobilityAds");
        // Registering this activity as both activity and host is what onDestroy later checks and
        // what the addView calls reach. Resetting paused undoes the flag set by onPause.
        ads.activity = this;
        ads.host = this;
        ads.paused = false;


        // The ad size is measured for this activity, and its width and height in pixels size the
        // new MobilityAdView, which also receives adLauncher.
        AdSize adSize2 = MobilityAds.getAdSize(this);
        ads.mobilityView = new MobilityAdView(this, adSize2.getWidthInPixels(this), adSize2.getHeightInPixels(this), adLauncher);
        // The banner views live on the shared MobilityAds object and are only built while null, so
        // they outlive a pause, not the screen. mobilityView, by contrast, is rebuilt on every
        // online resume.
        if (ads.topAdView == null) {
            // adSize is refreshed before each banner is built and applied to it. Both banners take
            // their listeners from the shared ads object.
            ads.adSize = MobilityAds.getAdSize(this);
            AdView adView = new AdView(this);
            ads.topAdView = adView;
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
            BaseAdView baseAdView = ads.topAdView;
            h6.h_2.b(baseAdView);
            baseAdView.setAdSize(ads.adSize);
            BaseAdView baseAdView2 = ads.topAdView;
            h6.h_2.b(baseAdView2);
            baseAdView2.setOnPaidEventListener(adValue -> Log.d("AdsLog", "top banner paid"));
            BaseAdView baseAdView3 = ads.topAdView;
            h6.h_2.b(baseAdView3);
            baseAdView3.setAdListener(ads.topListener);
        }
        if (ads.bottomAdView == null) {
            ads.adSize = MobilityAds.getAdSize(this);
            AdView adView2 = new AdView(this);
            ads.bottomAdView = adView2;
            adView2.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
            BaseAdView baseAdView4 = ads.bottomAdView;
            h6.h_2.b(baseAdView4);
            baseAdView4.setAdSize(ads.adSize);
            BaseAdView baseAdView5 = ads.bottomAdView;
            h6.h_2.b(baseAdView5);
            baseAdView5.setOnPaidEventListener(adValue -> Log.d("AdsLog", "bottom banner paid"));
            BaseAdView baseAdView6 = ads.bottomAdView;
            h6.h_2.b(baseAdView6);
            baseAdView6.setAdListener(ads.bottomListener);
        }
        // First display: when nothing is shown yet, the new MobilityAdView becomes currentView,
        // goes to the host, and a ShowAdRunnable with argument 0 is posted at once. Without a
        // handler, nothing is posted.
        if (ads.currentView == null) {
            MobilityAdView mobilityAdView2 = ads.mobilityView;
            h6.h_2.b(mobilityAdView2);
            ViewGroup viewGroup2 = mobilityAdView2;
            ads.currentView = viewGroup2;
            AdContainer adHost = ads.host;
            if (adHost != null) {
                adHost.addView(viewGroup2);
            }
            ShowAdRunnable showAdRunnable = new ShowAdRunnable(ads, this, 0);
            Handler handler2 = ads.handler;
            if (handler2 != null) {
                handler2.post(showAdRunnable);
                return;
            }
            return;
        }
        // A MobilityAdView left in currentView was built on an earlier resume. It is
        // swapped for the view just rebuilt for this one before being handed to addView.
        if (ads.currentView instanceof MobilityAdView) {
            MobilityAdView mobilityAdView3 = ads.mobilityView;
            h6.h_2.b(mobilityAdView3);
            ads.currentView = mobilityAdView3;
        }
        // The view kept in currentView, which may be something other than a MobilityAdView, is
        // added to the host again. This time the ShowAdRunnable with argument 1 runs after
        // ads.delayMillis rather than at once.
        AdContainer adHost = ads.host;
        if (adHost != null) {
            ViewGroup viewGroup3 = ads.currentView;
            h6.h_2.b(viewGroup3);
            adHost.addView(viewGroup3);
        }
        ShowAdRunnable showAdRunnable2 = new ShowAdRunnable(ads, this, 1);
        Handler handler3 = ads.handler;
        if (handler3 != null) {
            handler3.postDelayed(showAdRunnable2, ads.delayMillis);
        }
    }

    /**
     * onResume calls this through ads.host. The view goes to an AddViewRunnable via runOnUiThread,
     * so the view change happens on the main thread whatever thread the caller is on.
     */
    @Override
    public void addView(View view) {
        this.runOnUiThread(new AddViewRunnable(view, 5, this));
    }

    /**
     * Empties adContainer on the UI thread, removing whichever ad view it held.
     */
    @Override
    public void pause() {
        runOnUiThread(() -> adContainer.removeAllViews());
    }

    /**
     * Routes taps by view id, and a null view returns with no effect. Tapping go or the video
     * switches the label to the paused message and starts the ForegroundService timer with the
     * copied timers, passing this activity as listener.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;

        if ((valueOf != null && valueOf.intValue() == R.id.arrow_back)) {
            onBackPressed();
        } else if ((valueOf != null && valueOf.intValue() == R.id.tv_go) || (valueOf != null && valueOf.intValue() == R.id.videoView)) {
            TextView textView = this.playText;
            h6.h_2.b(textView);
            textView.setText(getString(R.string.play_pause_message_paused));
            ForegroundService.startTimer(this, MobilityVideoActivity.class, this, this.timers, true, false, true, false, -1L, "");
        } else {
            if (valueOf == null) {
                return;
            }
            // Forward: if a pause is pending, the overlay is hidden first, and then the service
            // skips ahead within timers.
            if (valueOf.intValue() == R.id.ivForward) {
                if (this.pauseRequested) {
                    View view2 = this.pauseOverlay;
                    h6.h_2.b(view2);
                    view2.setVisibility(View.INVISIBLE);
                }
                ForegroundService.skip(this.timers);
            } else if (valueOf.intValue() == R.id.sound) {
                // The new state is saved with apply under R.string.sound, the key onCreate reads,
                // so it carries over to the next session.
                this.soundOn = !this.soundOn;

                // Turning sound off also launches SyncBlock on the service scope. This runs only
                // while ForegroundService.soundPlayer is set.
                if (!this.soundOn) {
                    SoundPlayer soundPlayer = ForegroundService.soundPlayer;
                    if (soundPlayer != null) BuildersKt.launch(soundPlayer.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncBlock(soundPlayer, null));
                }
                ImageView imageView = this.sound;
                h6.h_2.b(imageView);
                imageView.setImageResource(this.soundOn ? R.drawable.done : R.drawable.remove);
                SharedPreferences sharedPreferences2 = this.sharedPreferences;
                if (sharedPreferences2 != null) {
                    SharedPreferences.Editor edit = sharedPreferences2.edit();
                    String string = getString(R.string.sound);
                    h6.h_2.d(string, "getString(...)");
                    edit.putBoolean(string, this.soundOn);
                    edit.apply();
                } else {
                    h6.h_2.j("sharedPreferences");
                    throw null;
                }
            }
        }
    }

    /**
     * When canExit is true, the service's sound and timer are stopped before leaving. Otherwise
     * back toggles the exit dialog: an open dialog is dismissed, and if none is open a new
     * ExitDialog with this activity as its listener is shown and styled through its window.
     */
    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public final void onBackPressed() {
        if (canExit) {
            ForegroundService.stopSound();
            ForegroundService.stopTimer();
            super.onBackPressed();
            finish();
        } else {
            Dialog dialog = this.exitDialog;
            if (dialog != null && dialog.isShowing()) {
                Dialog dialog2 = this.exitDialog;
                if (dialog2 == null) {
                    h6.h_2.j("dialog");
                    throw null;
                }
                dialog2.dismiss();
                return;
            }
            String string = getString(R.string.exit_dialog_title);
            h6.h_2.d(string, "getString(...)");
            String string2 = getString(R.string.exit_dialog_message);
            h6.h_2.d(string2, "getString(...)");
            ExitDialog exitDialog = new ExitDialog(this, this, string, string2);
            this.exitDialog = exitDialog;
            // Window settings are applied after show(). Each step reads getWindow() again and is
            // skipped when it returns null.
            exitDialog.show();
            Dialog dialog3 = this.exitDialog;
            if (dialog3 == null) {
                h6.h_2.j("dialog");
                throw null;
            }
            Window window = dialog3.getWindow();
            if (window != null) {
                window.setLayout(-2, -2);
            }
            Dialog dialog4 = this.exitDialog;
            if (dialog4 == null) {
                h6.h_2.j("dialog");
                throw null;
            }
            Window window2 = dialog4.getWindow();
            if (window2 != null) {
                window2.setBackgroundDrawable(new ColorDrawable(0));
            }
            Dialog dialog5 = this.exitDialog;
            if (dialog5 == null) {
                h6.h_2.j("dialog");
                throw null;
            }
            Window window3 = dialog5.getWindow();
            if (window3 != null) {
                WindowManager.LayoutParams attributes = window3.getAttributes();
                if (attributes != null) {
                    attributes.windowAnimations = R.style.DialogAnimation;
                }
            }
            Dialog dialog6 = this.exitDialog;
            if (dialog6 == null) {
                h6.h_2.j("dialog");
                throw null;
            }
            Window window4 = dialog6.getWindow();
            if (window4 != null) {
                window4.setGravity(17);
            }
        }
    }

    /**
     * Returns early when the panel is already visible, so repeated calls do not restart its
     * fade-in. Otherwise it fades the panel in and hides the forward icon and the go and second
     * texts. The last branch of onExerciseChanged fades the panel out again.
     */
    public final void showGetReady() {
        View view = this.getReady;
        h6.h_2.b(view);
        if (view.getVisibility() == 0) return;
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_m3_motion_spec_enter);
        View view2 = this.getReady;
        h6.h_2.b(view2);
        view2.startAnimation(loadAnimation);
        View view3 = this.getReady;
        h6.h_2.b(view3);
        view3.setVisibility(0);
        View view4 = this.forwardIcon;
        h6.h_2.b(view4);
        view4.setVisibility(4);
        TextView textView = this.goText;
        h6.h_2.b(textView);
        textView.setVisibility(4);
        TextView textView2 = this.secondText;
        h6.h_2.b(textView2);
        textView2.setVisibility(4);
    }

    /**
     * Phase actions need no handling on this screen.
     */
    @Override
    public final void onAction(WorkoutPhase timerStatus) {
    }

    /**
     * Hands the end of the session to an ActivityRunnable with argument 3, run on the UI thread.
     */
    @Override
    public final void onComplete() {
        runOnUiThread(new ActivityRunnable(this, 3));
    }

    /**
     * Reacts to a phase change from the timer, and always hides the overlay first. A change that
     * follows onTimerPause only clears pauseRequested. Otherwise exit is locked and the ordinal of
     * the exercise type picks the branch: 5 advances to the next exercise, 6 logs the
     * mobility_started event and shows the get-ready panel, and any other value fades the panel
     * out.
     */
    @Override
    public final void onExerciseChanged(ExerciseType exerciseType, String title, String subTitle, String topBarTitle, String topBarText) {
        h6.h_2.e(exerciseType, "exercisesType");
        h6.h_2.e(title, "title");
        h6.h_2.e(subTitle, "subTitle");
        h6.h_2.e(topBarTitle, "topBarTitle");
        h6.h_2.e(topBarText, "topBarText");
        View view = this.pauseOverlay;
        h6.h_2.b(view);
        view.setVisibility(4);
        if (this.pauseRequested) {
            this.pauseRequested = false;
        } else {
            this.canExit = false;
            int ordinal = exerciseType.ordinal();
            if (ordinal == 5) {
                showGetReady();
                // Incremented before the lookups below, so every get(exerciseIndex) in this branch
                // reads the new exercise. With 8 exercises the index moves from 0 to 1 and the
                // indicator reads 2/8.
                this.exerciseIndex++;
                try {
                    AssetManager assets2 = createPackageContext(getPackageName(), 0).getAssets();
                    InputStream open = assets2.open(this.routine.getExercises().get(this.exerciseIndex).getExerciseFileName());
                    h6.h_2.d(open, "open(...)");
                    // The new file is attached to the VideoView before the previous file is
                    // deleted, and only then does videoFile take the new file. That way onDestroy
                    // always removes the file that is playing.
                    File createTempFile = File.createTempFile("video", ".mp4", getCacheDir());
                    h6.h_2.b(createTempFile);
                    FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
                    // th records a copy failure so the finally block can close both streams with
                    // it attached. On success they are closed with null.
                    Throwable th = null;
                    try {
                        ByteStreamsKt.copyTo(open, fileOutputStream, 8192);
                    } catch (Throwable th2) {
                        th = th2;
                        throw th2;
                    } finally {
                        CloseableKt.closeFinally(fileOutputStream, th);
                        CloseableKt.closeFinally(open, th);
                    }

                    this.videoView.setVideoURI(Uri.fromFile(createTempFile));
                    if (this.videoFile != null) {
                        this.videoFile.delete();
                    }
                    this.videoFile = createTempFile;
                    this.videoView.setOnPreparedListener(new VideoPreparedListener(1));
                    this.videoView.start();
                } catch (Exception e8) {
                    setResult(41);
                    finish();
                }
                this.getReadyText.setText(getString(2131886556));
                // A switch-side exercise shows the switch sides text in the accent color and plays
                // the rest sound. Any other exercise shows its name in the primary text color and
                // plays the new-exercise sound. Both sounds depend on soundOn.
                if (this.routine.getExercises().get(this.exerciseIndex).isSwitchSide()) {
                    this.getReadyNameText.setText(getString(R.string.switch_sides));
                    this.getReadyNameText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    if (this.soundOn) {
                        ForegroundService.playSound(100.0f, R.raw.sound_rest, true);
                    }
                } else {
                    this.getReadyNameText.setText(this.routine.getExercises().get(this.exerciseIndex).getExerciseName());
                    this.getReadyNameText.setTextColor(ContextCompat.getColor(this, R.color.primary_txt_color));
                    if (this.soundOn) {
                        ForegroundService.playSound(100.0f, R.raw.quick_sound_new_exercise, true);
                    }
                }
                this.exercisesName.setText(this.routine.getExercises().get(this.exerciseIndex).getExerciseName());
                ConstraintSet constraintSet = new ConstraintSet();
                ConstraintLayout constraintLayout = this.parent;
                h6.h_2.b(constraintLayout);
                constraintSet.clone(constraintLayout);
                Number exerciseSide = this.routine.getExercises().get(this.exerciseIndex).getExerciseSide();
                if (exerciseSide != null) {
                    int intValue = exerciseSide.intValue();
                    View view6 = this.exercisesName;
                    h6.h_2.b(view6);
                    constraintSet.constrainPercentHeight(view6.getId(), 0.05f);
                    View view7 = this.exercisesSide;
                    h6.h_2.b(view7);
                    constraintSet.constrainPercentHeight(view7.getId(), 0.04f);
                    this.exercisesSide.setText(getString(intValue));
                } else {
                    View view8 = this.exercisesName;
                    h6.h_2.b(view8);
                    constraintSet.constrainPercentHeight(view8.getId(), 0.07f);
                    View view9 = this.exercisesSide;
                    h6.h_2.b(view9);
                    constraintSet.constrainPercentHeight(view9.getId(), 0.02f);
                    this.exercisesSide.setText("");
                }
                ConstraintLayout constraintLayout2 = this.parent;
                h6.h_2.b(constraintLayout2);
                constraintSet.applyTo(constraintLayout2);
                this.indicatorText.setText((this.exerciseIndex + 1) + "/" + this.routine.getExercises().size());
                ProgressBar linearProgressIndicator = this.progressBar;
                h6.h_2.b(linearProgressIndicator);
                // Progress is (index + 1) * 100 / size with integer division. For example, index 1
                // of 8 gives 25, and the last index gives 100.
                linearProgressIndicator.setProgress(((this.exerciseIndex + 1) * 100) / this.routine.getExercises().size(), true);
                // The highlight list is replaced and the adapter notified, so the three lines show
                // the new exercise's highlights.
                HighlightAdapter highlightAdapter = this.adapter;
                if (highlightAdapter != null) {
                    String[] strArr = new String[3];
                    strArr[0] = getString(this.routine.getExercises().get(this.exerciseIndex).getExerciseHighlight1());
                    strArr[1] = getString(this.routine.getExercises().get(this.exerciseIndex).getExerciseHighlight2());
                    strArr[2] = getString(this.routine.getExercises().get(this.exerciseIndex).getExerciseHighlight3());
                    highlightAdapter.items = CollectionsKt.arrayListOf(strArr);
                }
                RecyclerView.Adapter<?> h_2 = this.adapter;
                if (h_2 != null) {
                    h_2.notifyDataSetChanged();
                }
            } else if (ordinal == 6) {
                FirebaseAnalytics a7 = FirebaseAnalytics.getInstance(this);
                String string = getString(R.string.mobility_started);
                h6.h_2.d(string, "getString(...)");
                a7.a(new Bundle(), string);
                showGetReady();
                if (this.soundOn) {
                    ForegroundService.playSound(100.0f, R.raw.pause, true);
                }
                // Two ActivityRunnable tasks are queued on the main looper, at 2 and 6 seconds.
                // They go through new Handlers rather than ads.handler, so onPause does not remove
                // them.
                new Handler(Looper.getMainLooper()).postDelayed(new ActivityRunnable(this, 0), 2000L);
                new Handler(Looper.getMainLooper()).postDelayed(new ActivityRunnable(this, 1), 6000L);
            } else {
                View view4 = this.getReady;
                h6.h_2.b(view4);
                // Only a visible panel is faded out, with a ReadyAnimationListener taking the
                // animation events.
                if (view4.getVisibility() == 0) {
                    Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
                    loadAnimation.setAnimationListener(new ReadyAnimationListener(this, 0));
                    View view5 = this.getReady;
                    h6.h_2.b(view5);
                    view5.startAnimation(loadAnimation);
                }
            }
            Log.d("RobinTest", "exercisesCounter : " + this.exerciseIndex + "       " + this.routine.getTimersList().size() + "    " + this.timers.size());
        }

    }

    /**
     * Unlocks exit, closes the dialog and calls onBackPressed again, which now takes the canExit
     * path and leaves the screen.
     */
    @Override
    public final void onExitConfirmed() {
        this.canExit = true;
        Dialog dialog = this.exitDialog;
        if (dialog == null) {
            h6.h_2.j("dialog");
            throw null;
        }
        dialog.dismiss();
        onBackPressed();
    }

    /**
     * Stops any service sound, then puts the screen into its running state. The play icon, the go
     * and second texts and the forward icon are hidden, taps on the video are disabled, the pause
     * overlay is shown, and exit is unlocked. The timer-ended sound plays when sound is on, an
     * ActivityRunnable with argument 2 runs on a new thread, and a mobility_resumed event is
     * logged.
     */
    @Override
    public final void onPlay(boolean z) {
        ForegroundService.stopSound();
        View view = this.playIcon;
        h6.h_2.b(view);
        view.setVisibility(View.INVISIBLE);
        this.videoView.setClickable(false);
        this.playText.setText(getString(2131886795));
        this.canExit = true;
        TextView textView = this.goText;
        h6.h_2.b(textView);
        textView.setVisibility(View.INVISIBLE);
        TextView textView2 = this.secondText;
        h6.h_2.b(textView2);
        textView2.setVisibility(View.INVISIBLE);
        View view2 = this.forwardIcon;
        h6.h_2.b(view2);
        view2.setVisibility(4);
        View view3 = this.pauseOverlay;
        h6.h_2.b(view3);
        view3.setVisibility(View.VISIBLE);
        if (this.soundOn) {
            ForegroundService.playSound(100.0f, R.raw.quick_sound_timer_ended, true);
        }
        new Thread(new ActivityRunnable(this, 2)).start();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        String string = getString(R.string.mobility_resumed);
        analytics.logEvent(string, new Bundle());
    }


    /**
     * Feeds the get-ready ring only while the panel is visible, setting the value without
     * animation. Progress values that arrive while the panel is hidden are dropped.
     */
    @Override
    public final void onProgress(int i8) {
        View view = this.getReady;
        h6.h_2.b(view);
        if (view.getVisibility() == 0) {
            CircularProgressIndicator circularProgressIndicator = this.getReadyProgress;
            h6.h_2.b(circularProgressIndicator);
            circularProgressIndicator.setProgress(i8, false);
        }
    }

    /**
     * j6 is treated as milliseconds and shown in goText as whole seconds, truncated, so 4999 and
     * 4000 both show 4. Whenever that value is 4 and the phase is neither REST nor PRE_RUNNING,
     * the countdown sound plays if sound is on. This happens on each tick that falls within that
     * second.
     */
    @Override
    public final void onTick(int i8, long j, TimerObject timerObject, ExerciseType exerciseType, String timeTextMin, String timeTextSec, boolean z, long j3, long j6) {
        h6.h_2.e(timerObject, "oneTimerObject");
        h6.h_2.e(exerciseType, "exercisesType");
        h6.h_2.e(timeTextMin, "timeTextMin");
        TextView textView = this.goText;
        h6.h_2.b(textView);
        textView.setText(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(j6)));
        if (exerciseType != ExerciseType.REST && exerciseType != ExerciseType.PRE_RUNNING && TimeUnit.MILLISECONDS.toSeconds(j6) == 4 && this.soundOn) {
            ForegroundService.playSound(100.0f, R.raw.quick_sound_countdown, true);
        }
    }

    /**
     * Marks the pause so the next onExerciseChanged only clears it, and shows the overlay. If the
     * service has a SoundPlayer, it also launches SyncBlock on that player's scope, as turning
     * sound off does.
     */
    @Override
    public final void onTimerPause(long j, long j3, ArrayList<TimerObject> arrayList) {
        h6.h_2.e(arrayList, "timerList");
        this.pauseRequested = true;
        View view = this.pauseOverlay;
        h6.h_2.b(view);
        view.setVisibility(View.VISIBLE);
        SoundPlayer soundPlayer = ForegroundService.soundPlayer;
        if (soundPlayer != null) BuildersKt.launch(soundPlayer.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncBlock(soundPlayer, null));
    }

    /**
     * Reset and resume need no handling here; the screen state follows onPlay and
     * onExerciseChanged.
     */
    @Override
    public final void onTimerReset() {
    }

    @Override
    public final void onTimerResume() {
    }

    /**
     * Timer updates are ignored; the countdown text comes from onTick.
     */
    @Override
    public final void onTimerUpdate(long j, long j3, TimerObject timerObject, long j6, String str) {
        h6.h_2.e(str, "name");
    }
}
