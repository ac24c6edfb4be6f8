/*
 * Runs the on-screen side of a workout timer. It takes a list of TimerObject intervals from the
 * launching intent, starts or reuses a foreground service and a shared TimerManager, and turns
 * taps on the progress ring into start, pause and resume steps keyed on the manager's
 * roundsRemaining code. The manager calls back through the TimerEventListener methods to redraw
 * digits, titles, phase colors, progress and the round counter, and onWorkoutEnded switches to the
 * finished screen. When the activity is recreated while a timer exists, onCreate rewrites that
 * code to a restore value, so togglePlayback redraws the running or paused screen instead of
 * starting over. Done-screen data and visible texts survive recreation through the instance-state
 * bundle, and banner and interstitial ads are attached, paused and loaded around the lifecycle.
 */
package com.meldetix.timerwodapp.activitys

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.preference.PreferenceManager
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.meldetix.timerwodapp.ForegroundService
import com.meldetix.timerwodapp.MyApplication
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.roomDb.TimerObject
import com.google.android.material.progressindicator.CircularProgressIndicator

import app.ads.AdContainer
import app.ads.LandscapeBannerManager
import app.ads.ExerciseType
import app.ads.ExitDialog
import app.ads.ExitDialogListener
import app.ads.WorkoutPhase as IntervalType
import app.ads.InterstitialManager
import app.ads.PortraitBannerManager
import app.ads.TimerEventListener
import app.ads.WorkoutMode

import app.workout.DoneWorkoutDisplayTask

import app.timer.TimerManager
import intervals.IntervalGenerator
import tasks.FinishedWorkoutRecorder

import java.util.ArrayList

/**
 * Acts as the timer's event listener, the click and long-click handler for its own views, the exit
 * dialog's listener, the container that banner managers add ad views to, and a one-shot layout
 * listener for font matching.
 */
class TimerActivity : BaseActivity(), TimerEventListener, View.OnClickListener,
    ExitDialogListener, View.OnLongClickListener,
    AdContainer, ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        /**
         * Index of the first timer entry; also the lower bound checked before summing earlier
         * round splits.
         */
        const val ZERO_INDEX = 0
    }

    /**
     * Created anew each time the dialog is opened, so every read is guarded by isInitialized.
     */
    private lateinit var exitDialog: ExitDialog

    private lateinit var roundCounterText: TextView
    private lateinit var roundCounterIcon: ImageView
    private lateinit var backArrow: ImageView
    private lateinit var topBarTitleView: TextView
    private lateinit var topBar: View
    private lateinit var doneView: View
    /**
     * These four views are not private, unlike the others; they belong to the finished-workout
     * screen, and onClick decides what the rounds-and-notes view opens.
     */
    lateinit var doneWorkoutNameAndTimeView: View
    lateinit var doneWorkoutNameView: TextView
    lateinit var doneWorkoutTimeView: TextView
    lateinit var showRoundAndNotesView: TextView
    private lateinit var playIcon: ImageView
    private lateinit var minutesText: TextView
    private lateinit var secondsText: TextView
    private lateinit var dotsText: TextView
    private lateinit var roundText: View
    private lateinit var tapDescriptionView: TextView
    private lateinit var timeLeftView: TextView
    private lateinit var timerTitleView: TextView
    private lateinit var timerSubTitleView: TextView
    private lateinit var progressIndicator: CircularProgressIndicator
    private lateinit var progressLine: View
    private lateinit var forTimeFinishView: View
    private lateinit var timerActivityLayout: ConstraintLayout
    private lateinit var adFrame: FrameLayout
    private lateinit var playAnimation: Animation
    private lateinit var preferences: SharedPreferences
    /**
     * Filled in onCreate only when the intent extra is a non-empty list whose first item is a
     * TimerObject. While it stays empty, togglePlayback does nothing and onResume shows the
     * finished screen. Starting a workout can insert a PRE_RUNNING entry at its front, because
     * togglePlayback edits this same list.
     */
    private var timersList: ArrayList<TimerObject> = ArrayList()
    /**
     * These five values feed the finished screen and the rounds-and-notes button; all of them are
     * written to and read back from the instance-state bundle, with -1 marking an id that is not
     * set.
     */
    @JvmField var doneSavedWorkoutName: String = ""
    @JvmField var savedTotalTime: Long = 0
    @JvmField var timerSavedId: Long = -1
    @JvmField var previousWorkoutSavedId: Long = -1
    @JvmField var unsavedShowRoundsTimer: TimerObject? = null
    /**
     * Both colors are reloaded from resources on every setPhaseColors call.
     */
    private var workColor: Int = 0
    private var restColor: Int = 0
    /**
     * Rounds tapped in the current workout. onRestChanged raises it, onFinish resets it to 0, and
     * it is saved under "roundCounter".
     */
    private var roundCount = 0
    /**
     * Starts true, so back exits directly before any timer type is shown. onTypeChanged clears it,
     * and onWorkoutEnded and onExitConfirmed set it again.
     */
    private var workoutStopped = true
    /**
     * Read from the intent and copied into the manager only when a workout starts (code 3).
     */
    private var redoWorkout = false
    /**
     * Read once in onCreate. In landscape the progress ring is drawn transparent, progress is not
     * drawn, the round label stays hidden and the other banner manager is used.
     */
    private var isLandscape = false
    /**
     * -1 until onProgressUpdated first reports a percentage.
     */
    private var progressPercent = -1
    /**
     * Read from the intent, -1 when the extra is absent, and handed to the manager as workoutLogId
     * when a workout starts.
     */
    private var redoWorkoutId: Long = -1

    /**
     * Makes the progress ring unclickable while the play-icon animation runs and clickable again
     * when it ends, so a tap cannot start the workout mid-animation.
     */
    private val playAnimationListener: Animation.AnimationListener = object : Animation.AnimationListener {
        override fun onAnimationStart(p0: Animation?) {
            progressIndicator.isClickable = false
        }

        override fun onAnimationEnd(p0: Animation?) {
            progressIndicator.isClickable = true
        }

        override fun onAnimationRepeat(p0: Animation?) {
        }
    }

    /**
     * The task is posted with runOnUiThread, so the summary can be triggered from a non-UI thread.
     * onResume calls it directly to rebuild the finished screen after recreation.
     */
    override fun onWorkoutSummary(
        previousWorkoutSavedId: Long,
        timerSavedId: Long,
        unsavedShowRoundsTimer: TimerObject?,
        savedTotalTime: Long,
        name: String
    ) {
        runOnUiThread(
            DoneWorkoutDisplayTask(
                this,
                name,
                savedTotalTime,
                previousWorkoutSavedId,
                timerSavedId,
                unsavedShowRoundsTimer
            )
        )
    }

    /**
     * REST uses the blue color and every other phase uses light blue for the time, play icon and
     * digits. The ring takes the same color only in portrait, so it stays transparent in
     * landscape.
     */
    private fun setPhaseColors(interval: IntervalType) {
        workColor = ContextCompat.getColor(this, R.color.blue_light)
        restColor = ContextCompat.getColor(this, R.color.blue)
        progressIndicator.setIndicatorColor(if (isLandscape) Color.TRANSPARENT else if (interval == IntervalType.REST) restColor else workColor)

        val c = if (interval == IntervalType.REST) restColor else workColor
        timeLeftView.setTextColor(c)
        playIcon.setColorFilter(c)
        minutesText.setTextColor(c)
        secondsText.setTextColor(c)
        dotsText.setTextColor(c)
    }

    /**
     * Works as a toggle: if the dialog is already showing it is dismissed and nothing else
     * happens, so pressing back a second time closes it. Otherwise a fresh dialog is built and
     * shown, then its window is sized to its content, given a transparent background, the dialog
     * animation style and centered.
     */
    private fun showExitDialog() {
        Log.d("devTest", "TimerActivity " + " showExitDialog")
        if (::exitDialog.isInitialized) {
            if (exitDialog.isShowing) {
                exitDialog.dismiss()
                return
            }
        }

        exitDialog = ExitDialog(
            this,
            this,
            "Stop workout?",
            "Are you sure you want to stop this workout?"
        )

        exitDialog.show()

        exitDialog.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        exitDialog.window?.setBackgroundDrawable(ColorDrawable(0))
        exitDialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        exitDialog.window?.setGravity(Gravity.CENTER)
    }

    /**
     * Moves the shared timer one step according to roundsRemaining. It does nothing when
     * timersList is empty. If the service is not running it is started, a TimerManager is created
     * with this activity as listener when none exists, and that manager is stored as the service's
     * timerState. After the dispatch, the interstitial manager is created if missing and an
     * interstitial is requested.
     */
    private fun togglePlayback(forceCountdown: Boolean) {
        timersList.takeIf { it.size > 0 }?.let { timers ->
            val workoutMode = redoWorkout
            // Both redo values are copied before the branch and are used only by the start case.
            val workoutId = redoWorkoutId
            if (ForegroundService.instance == null) {
                val intent = Intent(MyApplication.appContext, ForegroundService::class.java)
                ContextCompat.startForegroundService(MyApplication.appContext!!, intent)
                if (TimerManager.instance == null) {
                    TimerManager.instance = TimerManager(
                        MyApplication.appContext!!,
                        this
                    )
                }
                ForegroundService.timerState = TimerManager.instance!!
            }

            if (forceCountdown) {
                // onCreate passes true only when restoring states 4 and 5. The manager's listener
                // is pointed at this instance before those branches call onPhaseChanged,
                // onTypeChanged, onCancel or onMarkTimes on it.
                ForegroundService.timerState?.listener = this
            }

            ForegroundService.timerState?.let { timerState ->
                // 1 paused, 2 running, 3 not started, 4 and 5 restore a running or paused timer
                when (timerState.roundsRemaining) {
                    // Resume from pause. onCancel restores the running digits first. Unless the
                    // head entry is the PRE_RUNNING countdown, currentTimeMs replaces the first
                    // time of the head timer, so startCountdown restarts from that value: paused
                    // at 42000 ms, the list's first time becomes 42000.
                    1 -> {
                        timerState.listener.onCancel()
                        if (timers[0].exercisesType != ExerciseType.PRE_RUNNING) {
                            timers[0].timeSelectedList[0] = timerState.currentTimeMs
                        }
                        timerState.startCountdown(timers)
                        timerState.roundsRemaining = 2
                    }

                    // Pause. The countdown is cancelled and both sound players are stopped, then
                    // onTimesUpdated draws the paused screen from the manager's current values
                    // before the code becomes 1.
                    2 -> {
                        timerState.countDownTimer?.cancel()
                        timerState.endSoundPlayer?.stop()
                        timerState.isStartSoundPlaying = false
                        timerState.startSoundPlayer?.stop()
                        timerState.isEndSoundPlaying = false
                        timerState.listener.onTimesUpdated(
                            timerState.totalCountdownMs,
                            timerState.currentTimeMs,
                            timers
                        )
                        timerState.roundsRemaining = 1
                    }

                    // First start. The code becomes 2 before anything else. The manager gets its
                    // own copy of every timer, made before the countdown entry is inserted, so
                    // only this activity's list gains that entry.
                    3 -> {
                        timerState.roundsRemaining = 2
                        timerState.isWorkoutLogged = workoutMode
                        timerState.workoutLogId = workoutId
                        timerState.timerList.clear()
                        timerState.timerList = timers.map { TimerObject(it) } as ArrayList<TimerObject>
                        // The check on the head entry keeps a second countdown from being added.
                        // The preference value is in ms with a default of 10000, and a value of 0
                        // or less adds no countdown. Without an app context a fixed 10000 ms
                        // countdown is used.
                        if (timers[0].exercisesType != ExerciseType.PRE_RUNNING) {
                            val context = MyApplication.appContext
                            if (context != null) {
                                val sharedPreferences =
                                    androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
                                timerState.preferences = sharedPreferences
                                val countdownTime = sharedPreferences.getLong(
                                    context.getString(R.string.countdown_time),
                                    10000L
                                )
                                if (countdownTime > 0L) {
                                    timers.add(0, TimerObject(ExerciseType.PRE_RUNNING, arrayListOf(countdownTime)))
                                }
                            } else {
                                timers.add(0, TimerObject(ExerciseType.PRE_RUNNING, arrayListOf(10000L)))
                            }
                        }
                        timerState.startCountdown(timers)
                    }

                    // Restore a running timer after recreation. The head timer is treated as REST
                    // when its type is REST, or when it is TABATA with an odd number of times left
                    // (3 left gives REST, 4 gives WORK). Title and subtitle are rebuilt, with a
                    // formatted time as subtitle only for EMOM. onCancel shows the running digits.
                    // No countdown is started here; the code is only set back to 2.
                    4 -> {
                        timerState.listener.onPhaseChanged((if (timers[0].exercisesType == ExerciseType.REST ||
                                (timers[0].exercisesType == ExerciseType.TABATA && timers[0].timeSelectedList.size % 2 != 0)
                            )
                                IntervalType.REST
                            else
                                IntervalType.WORK))
                        val timerTitle =
                            IntervalGenerator.roundText(
                                timers[0],
                                timerState.totalCountdownMs,
                                timerState.stepsPerRound
                            )
                        timerState.listener.onTypeChanged(
                            timers[0].exercisesType,
                            timerTitle,
                            if (timers[0].exercisesType == ExerciseType.EMOM) IntervalGenerator.formatTime(
                                timerState.totalCountdownMs
                            ) else ""
                        )
                        timerState.listener.onCancel()
                        timerState.roundsRemaining = 2
                    }

                    // Restore a paused timer. Phase, title and subtitle are rebuilt as for code 4,
                    // then onTimesUpdated draws the paused screen and the code goes back to 1.
                    5 -> {
                        timerState.listener.onPhaseChanged((if (timers[0].exercisesType == ExerciseType.REST ||
                                (timers[0].exercisesType == ExerciseType.TABATA && timers[0].timeSelectedList.size % 2 != 0)
                            )
                                IntervalType.REST
                            else
                                IntervalType.WORK))
                        val timerTitle =
                            IntervalGenerator.roundText(
                                timers[0],
                                timerState.totalCountdownMs,
                                timerState.stepsPerRound
                            )
                        timerState.listener.onTypeChanged(
                            timers[0].exercisesType,
                            timerTitle,
                            if (timers[0].exercisesType == ExerciseType.EMOM) IntervalGenerator.formatTime(
                                timerState.totalCountdownMs
                            ) else ""
                        )
                        timerState.listener.onTimesUpdated(
                            timerState.totalCountdownMs,
                            timerState.currentTimeMs,
                            timers
                        )
                        timerState.roundsRemaining = 1
                    }
                }
            }

            // The premium flag is read from preferences only when the manager is first created,
            // defaulting to false; a load is requested on every call.
            if (InterstitialManager.instance == null) {
                InterstitialManager.instance = InterstitialManager()
                MyApplication.appContext?.let {
                    val preferences =
                        androidx.preference.PreferenceManager.getDefaultSharedPreferences(it)
                    InterstitialManager.isPremium = preferences.getBoolean(
                        it.getString(R.string.remove_ads_50_off_sp),
                        false
                    )
                }
            }
            InterstitialManager.instance!!.loadInterstitial()
        }
    }

    /**
     * Runs on the UI thread because the banner manager may call it from another thread; index 0
     * puts the ad beneath any child views already in the frame.
     */
    override fun addView(adView: View) {
        runOnUiThread { adFrame.addView(adView, 0) }
    }

    /**
     * Shows the running layout: split minute and second digits with ":" between them, the play
     * icon hidden and the pause hint.
     */
    override fun onCancel() {
        playIcon.visibility = View.INVISIBLE
        minutesText.visibility = View.VISIBLE
        secondsText.visibility = View.VISIBLE
        dotsText.visibility = View.VISIBLE
        dotsText.text = ":"
        tapDescriptionView.text = "tap to pause"
        timeLeftView.text = ""
    }

    /**
     * Called when a new timer type begins. The plus icon appears only while no rounds are counted,
     * and the counter is made tappable with white text. Clearing workoutStopped makes back open
     * the exit dialog.
     */
    override fun onTypeChanged(
        exercisesType: ExerciseType,
        title: String,
        subTitle: String
    ) {
        if (roundCount == 0) {
            roundCounterIcon.setImageResource(R.drawable.ic_plus)
            roundCounterText.text = ""
        }
        roundCounterIcon.isClickable = true
        roundCounterText.setTextColor(ContextCompat.getColor(this, R.color.white))
        workoutStopped = false
        when (exercisesType) {
            ExerciseType.AMRAP -> {
                topBarTitleView.text = getString(R.string.amrap)
            }

            ExerciseType.FOR_TIME -> {
                topBarTitleView.text = getString(R.string.for_time)
            }

            ExerciseType.EMOM -> {
                topBarTitleView.text = getString(R.string.emom)
            }

            ExerciseType.TABATA -> {
                topBarTitleView.text = getString(R.string.tabata)
            }

            ExerciseType.CUSTOM -> {
                topBarTitleView.text = getString(R.string.custom)
            }

            ExerciseType.INTERVAL -> {
                topBarTitleView.text = getString(R.string.interval_text)
            }

            // REST blanks the title, and any type not listed leaves the previous title in place.
            ExerciseType.REST -> {
                topBarTitleView.text = ""
            }

            else -> {}
        }
        playIcon.visibility = View.INVISIBLE
        minutesText.visibility = View.VISIBLE
        secondsText.visibility = View.VISIBLE
        dotsText.visibility = View.VISIBLE
        tapDescriptionView.text = "tap to pause"
        timeLeftView.text = ""
        timerTitleView.text = title
        // The subtitle shows the EMOM time or, once rounds exist, the last-round split written by
        // onRestChanged.
        timerSubTitleView.visibility =
            if (exercisesType == ExerciseType.EMOM || roundCount > 0) View.VISIBLE else View.GONE
        if (exercisesType == ExerciseType.EMOM) {
            timerSubTitleView.text = subTitle
        }
        // FOR_TIME alone gets the long-press finish control. FOR_TIME and AMRAP show the round
        // counter, with its label only in portrait, and every other type hides both.
        if (exercisesType == ExerciseType.FOR_TIME) {
            forTimeFinishView.visibility = View.VISIBLE
            forTimeFinishView.isClickable = true
            roundCounterIcon.visibility = View.VISIBLE
            roundText.visibility = if (isLandscape) View.GONE else View.VISIBLE
            roundCounterIcon.isClickable = true
        } else if (exercisesType == ExerciseType.AMRAP) {
            forTimeFinishView.visibility = View.GONE
            forTimeFinishView.isClickable = false
            roundCounterIcon.visibility = View.VISIBLE
            roundText.visibility = if (isLandscape) View.GONE else View.VISIBLE
            roundCounterIcon.isClickable = true
        } else if (exercisesType == ExerciseType.EMOM) {
            forTimeFinishView.visibility = View.GONE
            forTimeFinishView.isClickable = false
            roundCounterIcon.visibility = View.GONE
            roundText.visibility = View.GONE
            roundCounterIcon.isClickable = false
        } else if (exercisesType == ExerciseType.TABATA) {
            forTimeFinishView.visibility = View.GONE
            forTimeFinishView.isClickable = false
            roundCounterIcon.visibility = View.GONE
            roundText.visibility = View.GONE
            roundCounterIcon.isClickable = false
        } else {
            forTimeFinishView.visibility = View.GONE
            forTimeFinishView.isClickable = false
            roundCounterIcon.visibility = View.GONE
            roundText.visibility = View.GONE
            roundCounterIcon.isClickable = false
        }
    }

    /**
     * Called by the banner managers; it drops every ad view from the frame.
     */
    override fun pause() {
        runOnUiThread { adFrame.removeAllViews() }
    }

    /**
     * When the flag is set, the whole text goes into the centre dots view and the minute and
     * second views are hidden. Otherwise the two strings fill the minute and second views with ":"
     * between them.
     */
    override fun onTitleChanged(timeTextMin: String, timerSubTitle: String?, endOfStartHtml: Boolean) {
        if (endOfStartHtml) {
            minutesText.visibility = View.INVISIBLE
            secondsText.visibility = View.INVISIBLE
            dotsText.visibility = View.VISIBLE
            dotsText.text = timeTextMin
        } else {
            minutesText.visibility = View.VISIBLE
            secondsText.visibility = View.VISIBLE
            dotsText.visibility = View.VISIBLE
            dotsText.text = ":"
            minutesText.text = timeTextMin
            secondsText.text = timerSubTitle
        }
    }

    /**
     * Binds every lateinit view and loads the play animation. It must run after setContentView and
     * before any other member touches these fields.
     */
    private fun init() {
        topBar = findViewById(R.id.top_bar)
        adFrame = findViewById(R.id.ad_frame)
        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        timerActivityLayout = findViewById(R.id.timer_activity_layout)
        doneView = findViewById(R.id.done)
        doneWorkoutNameAndTimeView = findViewById(R.id.done_workout_name_and_time)
        doneWorkoutNameView = findViewById(R.id.done_workout_name)
        doneWorkoutTimeView = findViewById(R.id.done_workout_time)
        showRoundAndNotesView = findViewById(R.id.show_round_and_add_notes)
        playIcon = findViewById(R.id.iv_play)
        minutesText = findViewById(R.id.tv_timer_min)
        secondsText = findViewById(R.id.tv_timer_sec)
        dotsText = findViewById(R.id.tv_timer_dots)
        roundText = findViewById(R.id.tv_round_text)
        roundCounterText = findViewById(R.id.tv_round_counter)
        roundCounterIcon = findViewById(R.id.iv_round_counter)
        backArrow = findViewById(R.id.arrow_back)
        topBarTitleView = findViewById(R.id.top_bar_title)
        tapDescriptionView = findViewById(R.id.tv_tap_description)
        timeLeftView = findViewById(R.id.tv_time_left)
        timerTitleView = findViewById(R.id.tv_timer_title)
        timerSubTitleView = findViewById(R.id.tv_timer_sub_title)
        progressIndicator = findViewById(R.id.progress_indicator)
        progressLine = findViewById(R.id.progress_line)
        forTimeFinishView = findViewById(R.id.for_time_finish)
        playAnimation = AnimationUtils.loadAnimation(this, R.anim.play_anim)
    }

    /**
     * Switches to the finished screen. The constraint set is applied only in landscape, where the
     * title and done blocks are anchored left of the guide line under the top bar; in portrait the
     * cloned set is discarded. The timer service is stopped in every case.
     */
    override fun onWorkoutEnded(endOfStartHtml: Boolean) {
        ConstraintSet().apply {
            clone(timerActivityLayout)
            if (isLandscape) {
                connect(R.id.title_layout, ConstraintSet.TOP, R.id.top_bar, ConstraintSet.BOTTOM)
                connect(R.id.title_layout, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(R.id.title_layout, ConstraintSet.END, R.id.guide_line, ConstraintSet.START)

                connect(R.id.done_workout_name_and_time, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(R.id.done_workout_name_and_time, ConstraintSet.END, R.id.guide_line, ConstraintSet.START)
                applyTo(timerActivityLayout)
            }
        }
        workoutStopped = true
        progressIndicator.isClickable = false
        progressIndicator.visibility = View.GONE
        progressLine.visibility = View.GONE
        minutesText.visibility = View.INVISIBLE
        secondsText.visibility = View.INVISIBLE
        tapDescriptionView.text = ""
        dotsText.visibility = View.INVISIBLE
        timeLeftView.text = ""
        roundCounterIcon.visibility = View.GONE
        roundText.visibility = View.GONE
        topBarTitleView.text = ""
        timerTitleView.visibility = View.VISIBLE
        timerSubTitleView.visibility = View.GONE
        timerTitleView.text = getString(R.string.well_done)
        doneView.visibility = View.VISIBLE
        roundText.visibility = View.GONE
        roundCounterText.visibility = View.GONE
        forTimeFinishView.visibility = View.GONE
        playIcon.visibility = View.INVISIBLE
        forTimeFinishView.isClickable = false
        // The interstitial and the finished-workout recorder run only when the flag is true.
        // onResume passes false when it rebuilds the finished screen, so neither repeats then. The
        // recorder runs on a new thread.
        if (endOfStartHtml) {
            if (InterstitialManager.instance == null) {
                InterstitialManager.instance = InterstitialManager()
                MyApplication.appContext?.let {
                    val preferences =
                        androidx.preference.PreferenceManager.getDefaultSharedPreferences(it)
                    InterstitialManager.isPremium = preferences.getBoolean(
                        it.getString(R.string.remove_ads_50_off_sp),
                        false
                    )
                }
            }
            InterstitialManager.instance!!.showInterstitial(this)
            Thread(FinishedWorkoutRecorder(5, this)).start()
        }
        ForegroundService.ServiceControl.stopTimer()
    }

    /**
     * Draws the paused screen and blocks round taps while paused. The time is shown unless
     * currentTimeMs is -1 or the head entry is the countdown. A FOR_TIME timer without a cap shows
     * countdownTimeMs minus currentTimeMs instead. 125000 ms gives minutes 2 and seconds 125 - 120
     * = 5, so "02:05"; with no cap, 600000 - 475000 gives the same text.
     */
    override fun onTimesUpdated(
        countdownTimeMs: Long,
        currentTimeMs: Long,
        timerList: ArrayList<TimerObject>
    ) {
        roundCounterIcon.isClickable = false
        roundCounterText.setTextColor(ContextCompat.getColor(this, R.color.black))
        var totalTime = currentTimeMs
        if (totalTime != -1L && timerList[ZERO_INDEX].exercisesType != ExerciseType.PRE_RUNNING) {
            if (timerList[ZERO_INDEX].exercisesType == ExerciseType.FOR_TIME && timerList[ZERO_INDEX].noTimeCap) {
                totalTime = countdownTimeMs - currentTimeMs
            }
            val minutes = totalTime / 60000
            val seconds =
                totalTime / 1000 - 60 * minutes
            timeLeftView.text = String.format("%02d:%02d", minutes, seconds)
        }
        forTimeFinishView.visibility = View.GONE
        forTimeFinishView.isClickable = false
        playIcon.setImageResource(R.drawable.ic_pause)
        minutesText.visibility = View.INVISIBLE
        secondsText.visibility = View.INVISIBLE
        dotsText.visibility = View.INVISIBLE
        playIcon.visibility = View.VISIBLE
        tapDescriptionView.text = "tap to resume"
    }

    /**
     * Only the round count is reset here; the finished screen comes from onWorkoutEnded.
     */
    override fun onFinish() {
        roundCount = 0
    }

    /**
     * With no active workout, the timer service is stopped and the activity closes. Otherwise the
     * exit dialog is toggled, so a running timer is never dropped by a single back press.
     */
    override fun onBackPressed() {
        if (workoutStopped) {
            ForegroundService.ServiceControl.stopTimer()
            super.onBackPressed()
            finish()
        } else {
            showExitDialog()
        }
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.progress_indicator -> {
                togglePlayback(false)
            }

            R.id.arrow_back -> {
                onBackPressed()
            }

            R.id.iv_round_counter -> {
                // Gives a 50 ms buzz on each round tap, using VibratorManager from API 31 and the
                // older vibrator service below it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val vibratorManager =
                        getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                    val vibrator = vibratorManager.defaultVibrator
                    vibrator.vibrate(
                        VibrationEffect.createOneShot(
                            50L,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(
                        VibrationEffect.createOneShot(
                            50L,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                }
                // The entry is taken from the manager's list at its size minus timersList's size,
                // so sizes 3 and 2 pick index 1. roundTime starts as totalCountdownMs minus
                // currentTimeMs, and every earlier split is subtracted from it. With 600000 and
                // 420000 that is 180000; earlier splits of 70000 and 60000 leave 50000. That value
                // is stored, shown as the last round, and the count goes up.
                val timerList = timersList
                ForegroundService.timerState?.let { timerManager ->
                    var roundTime = timerManager.totalCountdownMs - timerManager.currentTimeMs
                    val timerObject = timerManager.timerList[timerManager.timerList.size - timerList.size]
                    if (timerObject.roundsCountList.size > ZERO_INDEX) {
                        for (i in timerObject.roundsCountList) {
                            roundTime -= i
                        }
                    }
                    timerObject.roundsCountList.add(roundTime)
                    onRestChanged(roundTime)
                }
            }

            // With both saved ids set, the saved workout opens for auto-save editing. Otherwise an
            // unsaved rounds timer opens in the rounds view with id -1, and with neither nothing
            // happens.
            R.id.show_round_and_add_notes -> {
                if (previousWorkoutSavedId != -1L && timerSavedId != -1L) {
                    val i = Intent(this, AddWorkoutActivity::class.java)
                    i.putExtra("addWorkoutMode", WorkoutMode.EDIT_AUTO_SAVE)
                    i.putExtra("timerSavedId", timerSavedId)
                    startActivity(i)
                } else if (unsavedShowRoundsTimer != null) {
                    Intent(this, ShowRoundActivity::class.java).also {
                        it.putExtra("timerObj", unsavedShowRoundsTimer)
                        it.putExtra("timerSavedId", -1L)
                        startActivity(it)
                    }
                }
            }
        }
    }

    /**
     * Reads orientation and the intent extras, binds views and sets the "tap to start" screen with
     * play icon, hidden digits and no round counter. It then decides between restoring the
     * manager's state and waiting for a first tap. The dots text is matched to the seconds size
     * only in portrait.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("devTest", "TimerActivity " + " onCreate")
        setContentView(R.layout.activity_timer)
        isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        redoWorkoutId = intent.getLongExtra("redoWorkoutId", -1)
        redoWorkout = intent.getBooleanExtra("redoWorkout", false)
        (intent.getSerializableExtra("timersList") as? ArrayList<*>)?.takeIf {
            it.size > 0 && it[0] is TimerObject
        }?.let {
            timersList = it as ArrayList<TimerObject>
        }
        init()
        showRoundAndNotesView.visibility = View.GONE
        showRoundAndNotesView.setOnClickListener(this)
        doneWorkoutNameAndTimeView.visibility = View.GONE
        roundCounterIcon.setImageResource(android.R.color.transparent)
        roundCounterText.text = ""
        doneView.visibility = View.GONE
        roundCounterIcon.visibility = View.GONE
        roundText.visibility = View.GONE
        topBarTitleView.visibility = if (isLandscape) View.GONE else View.VISIBLE
        forTimeFinishView.visibility = View.GONE
        forTimeFinishView.isClickable = false
        forTimeFinishView.setOnLongClickListener(this)
        roundCounterIcon.setOnClickListener(this)
        backArrow.setOnClickListener(this)
        tapDescriptionView.text = "tap to start"
        timeLeftView.text = ""
        timerTitleView.text = ""
        progressIndicator.setOnClickListener(this)
        minutesText.visibility = View.INVISIBLE
        secondsText.visibility = View.INVISIBLE
        dotsText.visibility = View.INVISIBLE
        playIcon.visibility = View.VISIBLE
        if (!isLandscape) {
            secondsText.viewTreeObserver.addOnGlobalLayoutListener(this)
        }
        setPhaseColors(IntervalType.WORK)
        // A missing manager or a code of 0 counts as 3 (not started). For a live manager, 2
        // becomes 4 and 1 becomes 5, and the new code is written back before togglePlayback(true)
        // redraws the screen. Any other code is passed through unchanged.
        var timerMode = ForegroundService.timerState?.roundsRemaining ?: 0
        if (ForegroundService.timerState == null || timerMode == 0) {
            timerMode = 3
        }
        if (timerMode != 3) {
            var t = ForegroundService.timerState?.roundsRemaining ?: 0
            if (ForegroundService.timerState == null || t == 0) {
                t = 3
            }
            if (t == 2) {
                timerMode = 4
                ForegroundService.timerState?.roundsRemaining = timerMode
            } else {
                timerMode = ForegroundService.timerState?.roundsRemaining ?: 0
                if (ForegroundService.timerState == null || timerMode == 0) {
                    timerMode = 3
                }
                if (timerMode == 1) {
                    timerMode = 5
                    ForegroundService.timerState?.roundsRemaining = timerMode
                }
            }
            togglePlayback(true)
        } else if (!isLandscape && timersList.size > 0) {
            playAnimation.setAnimationListener(playAnimationListener)
            playIcon.startAnimation(playAnimation)
        }
    }

    /**
     * The dialog is dismissed so its window is not left attached to the destroyed activity.
     */
    override fun onDestroy() {
        Log.d("devTest", "TimerActivity " + " onDestroy")
        super.onDestroy()
        if (::exitDialog.isInitialized) {
            exitDialog.dismiss()
        }
    }

    override fun onGlobalLayout() {
        // textSize returns pixels, so the size is set in pixels. The listener removes itself, so
        // the sizes are matched once, after the first layout.
        dotsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondsText.textSize)
        secondsText.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    /**
     * Long-pressing the FOR_TIME finish control stores the elapsed time, totalCountdownMs minus
     * currentTimeMs, on the entry chosen by the same size offset as round taps. It then calls the
     * countdown's onFinish directly to end the interval, and returns true to consume the press.
     * Other views return false.
     */
    override fun onLongClick(p0: View?): Boolean {
        if (p0?.id == R.id.for_time_finish) {
            val timersList = timersList
            ForegroundService.timerState?.let {
                val timerObject = it.timerList[it.timerList.size - timersList.size]
                timerObject.forTimeFinishAt = (it.totalCountdownMs - it.currentTimeMs)
                it.countDownTimer?.onFinish()
            }
            return true
        }
        return false
    }

    /**
     * The new intent's extras are not read; timersList keeps what onCreate loaded.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d("devTest", "TimerActivity " + " onNewIntent")
    }

    override fun onPause() {
        super.onPause()
        Log.d("devTest", "TimerActivity " + " onPause")
        if (isLandscape) {
            // Landscape ads go through LandscapeBannerManager and portrait ads through
            // PortraitBannerManager. onResume attaches the same one again.
            val landscapeAds = LandscapeBannerManager.Provider.getInstance()
            Log.d("AdsLog", "pause")
            landscapeAds.pending = true
            landscapeAds.adContainer?.pause()
        } else {
            PortraitBannerManager.Companion.getInstance().pause()
        }
        // onResume sets the keep-screen-on flag again, so the screen stays on only while the
        // activity is in the foreground.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Runs after onCreate, so init has already bound the views. The keys must match
     * onSaveInstanceState. A stored visibility of 0 is View.VISIBLE. The subtitle is restored only
     * when rounds were counted, and a percent of -1 leaves the ring untouched. If the dialog was
     * open it is shown again; the new activity has no dialog yet, so the toggle opens one.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Log.d("devTest", "TimerActivity " + " onRestoreInstanceState")
        doneSavedWorkoutName =
            savedInstanceState.getString("doneSavedWorkoutName", "")
        savedInstanceState.getSerializable("timerObjForUnsavedShowRounds")?.let {
            unsavedShowRoundsTimer = it as TimerObject
        }
        timerSavedId = savedInstanceState.getLong("timerSavedId", -1)
        previousWorkoutSavedId = savedInstanceState.getLong("previousWorkoutSavedId", -1)
        savedTotalTime = savedInstanceState.getLong("savedTotalTime", 0)
        minutesText.visibility = savedInstanceState.getInt("tvTimerMinVisibility", 0)
        secondsText.visibility = savedInstanceState.getInt("tvTimerSecVisibility", 0)
        roundCount = savedInstanceState.getInt("roundCounter", 0)
        roundCounterText.text = if (roundCount > 0) roundCount.toString() else ""
        roundCounterIcon.setImageResource(if (roundCount > 0) android.R.color.transparent else R.drawable.ic_plus)
        if (roundCount > 0) {
            timerSubTitleView.visibility = View.VISIBLE
            timerSubTitleView.text =
                savedInstanceState.getString("tvTimerSubTitle")
        }
        dotsText.text = savedInstanceState.getString("tvTimerDots")
        minutesText.text = savedInstanceState.getString("tvTimerMin")
        secondsText.text = savedInstanceState.getString("tvTimerSec")
        progressPercent = savedInstanceState.getInt("percent")
        if (!isLandscape && progressPercent != -1) {
            progressIndicator.setProgress(progressPercent, false)
        }
        if (savedInstanceState.getBoolean("dialogIsShowing", false)
        ) {
            showExitDialog()
        }
    }

    /**
     * An empty timersList means there is no workout to run, so the finished screen and its summary
     * are rebuilt from the restored fields. The screen is kept on while visible, and the banner
     * manager matching the orientation is attached.
     */
    override fun onResume() {
        Log.d("devTest", "TimerActivity " + " onResume")
        super.onResume()
        if (timersList.size == 0) {
            onWorkoutEnded(false)
            onWorkoutSummary(
                previousWorkoutSavedId,
                timerSavedId,
                unsavedShowRoundsTimer,
                savedTotalTime,
                doneSavedWorkoutName
            )
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (isLandscape) {
            LandscapeBannerManager.Provider.getInstance().show(
                    this, this
            )
        } else {
            PortraitBannerManager.Companion.getInstance().attach(this, this)
        }
    }

    /**
     * Keys here must match onRestoreInstanceState. "dialogIsShowing" is written only while the
     * dialog is open, and the restore side defaults it to false.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Log.d("devTest", "TimerActivity " + " onSaveInstanceState")
        outState.putInt("tvTimerMinVisibility", minutesText.visibility)
        outState.putInt("tvTimerSecVisibility", secondsText.visibility)
        outState.putString("doneSavedWorkoutName", doneSavedWorkoutName)
        outState.putLong("timerSavedId", timerSavedId)
        outState.putLong("savedTotalTime", savedTotalTime)
        outState.putLong("previousWorkoutSavedId", previousWorkoutSavedId)
        outState.putSerializable("timerObjForUnsavedShowRounds", unsavedShowRoundsTimer)
        outState.putInt("roundCounter", roundCount)
        outState.putString("tvTimerSubTitle", timerSubTitleView.text.toString())
        outState.putString("tvTimerDots", dotsText.text.toString())
        outState.putString("tvTimerMin", minutesText.text.toString())
        outState.putString("tvTimerSec", secondsText.text.toString())
        outState.putInt("percent", progressPercent)
        if (::exitDialog.isInitialized && exitDialog.isShowing) {
            outState.putBoolean("dialogIsShowing", true)
        }
    }

    /**
     * The percent is always kept so it can be saved, but it is drawn, with animation, only in
     * portrait.
     */
    override fun onProgressUpdated(percent: Int) {
        progressPercent = percent
        if (!isLandscape) {
            progressIndicator.setProgress(percent, true)
        }
    }

    override fun onPhaseChanged(interval: IntervalType) {
        setPhaseColors(interval)
    }

    /**
     * workoutStopped is set first so that onBackPressed takes the stop-and-finish branch instead
     * of reopening the dialog.
     */
    override fun onExitConfirmed() {
        workoutStopped = true
        Log.d("devTest", "TimerActivity " + " stopEndExit")
        exitDialog.dismiss()
        onBackPressed()
    }

    /**
     * Shows the split passed in as "last round mm:ss", where 50000 ms gives "00:50". It then adds
     * one to the round count and clears the plus icon so the count text shows in its place.
     */
    @SuppressLint("SetTextI18n")
    override fun onRestChanged(rest: Long) {
        timerSubTitleView.visibility = View.VISIBLE
        val lastRoundTimeStr = getString(R.string.last_round)
        val minutes = rest / 60000
        val seconds =
            rest / 1000 - 60 * minutes
        val lastRoundTime = String.format("%02d:%02d", minutes, seconds)
        timerSubTitleView.text = "$lastRoundTimeStr $lastRoundTime"
        roundCount++
        roundCounterIcon.setImageResource(android.R.color.transparent)
        roundCounterText.text = roundCount.toString()
    }
}
