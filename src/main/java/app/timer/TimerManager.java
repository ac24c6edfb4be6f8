/*
 * Runs a workout as a list of TimerObject entries, each holding step lengths in ms, and reports it
 * to a TimerEventListener. startCountdown counts down the first step of the first entry with a
 * CountDownTimer ticking every 100 ms. onTick sends titles, voice cues and progress. onFinish
 * removes the finished step, or the whole entry after its last step, then calls startCountdown
 * again on the same list. totalCountdownMs and stepsPerRound carry step length and count across
 * these restarts, with -1 meaning read afresh. After the last step, the workout in timerList is
 * totalled, named, and saved through SaveWorkoutTask or reported directly.
 */
package app.timer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.CountDownTimer;

import androidx.preference.PreferenceManager;

import com.meldetix.timerwodapp.R;
import com.meldetix.timerwodapp.roomDb.TimerObject;

import app.ads.ExerciseType;
import app.ads.WorkoutPhase;
import app.ads.TimerEventListener;

import app.worker.ActionRunnable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import intervals.IntervalGenerator;

import kotlin.collections.CollectionsKt;

public final class TimerManager {
    public static TimerManager instance;
    public CountDownTimer countDownTimer;
    /**
     * Remaining time of the current step at the last whole-second tick, in ms; it stays -1 until
     * the first such tick.
     */
    public long currentTimeMs = -1;
    public boolean isEndSoundPlaying;
    public boolean isStartSoundPlaying;
    public TimerEventListener listener;
    /**
     * minutesLeft and secondsLeft form the clock shown in the title and are recomputed on each
     * whole-second tick; secondsLeft is only the part below a full minute.
     */
    public long minutesLeft;
    public final Context context;
    public MediaPlayer startSoundPlayer;
    public SharedPreferences preferences;
    public long secondsLeft;
    public MediaPlayer endSoundPlayer;
    /**
     * Number of steps the current entry had when it started, or -1 to take it afresh; it is kept
     * while that entry's steps are removed one by one.
     */
    public int stepsPerRound = -1;
    /**
     * Timers of the whole workout, used for the total time, name and saving at the end;
     * startCountdown works on the list it is given, which need not be this one.
     */
    public ArrayList<TimerObject> timerList = new ArrayList<>();
    /**
     * Length of the step being counted down, in ms; -1 means the next startCountdown takes it from
     * the first step of the list's first entry.
     */
    public long totalCountdownMs = -1;
    /**
     * Id of the stored timer entry this run belongs to; with isWorkoutLogged set, SaveWorkoutTask
     * links the result to it instead of storing a new entry.
     */
    public long workoutLogId = -1;
    public int roundsRemaining = 3;
    public boolean isWorkoutLogged;
    /** The list the countdown runs through; a call with another list starts a new workout. */
    public ArrayList<TimerObject> countdownList;

    /**
     * Plays the named cue on a new thread, so the timer callback that calls this does not wait for
     * playback.
     */
    public static final void playVoiceCue(TimerManager timerManager, String str) {
        timerManager.getClass();
        new Thread(new ActionRunnable(timerManager, ActionRunnable.KIND_START_SOUND, str)).start();
    }

    public TimerManager(Context context, TimerEventListener timerListener) {
        Intrinsics.checkNotNullParameter(timerListener, "timerListener");
        this.context = context;
        this.listener = timerListener;
        // The default shared preferences hold the workout counter and the save setting read when a
        // workout ends.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(context)");
        this.preferences = sharedPreferences;
    }

    public final void startCountdown(final ArrayList<TimerObject> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "timerList");
        // Cancelling first keeps a single CountDownTimer driving the callbacks, including when
        // onFinish restarts the countdown.
        CountDownTimer countDownTimer2 = this.countDownTimer;
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
        // Another list is another workout, so its step length and step count are taken afresh.
        if (arrayList != this.countdownList) {
            this.countdownList = arrayList;
            this.totalCountdownMs = -1;
            this.stepsPerRound = -1;
        }
        // An empty list ends here with no callback at all.
        if (arrayList.size() != 0) {
            final ObjectRef<TimerObject> timerObject = new ObjectRef<>();
            TimerObject firstTimer = arrayList.get(0);
            Intrinsics.checkNotNullExpressionValue(firstTimer, "timerList[0]");
            timerObject.element = firstTimer;
            final LongRef timeElapsed = new LongRef();
            // Only set when -1, and onFinish and the zero-length path reset it, so each step's own
            // length is read here. Steps [20000, 10000] give 20000 now and 10000 after the first
            // step finishes.
            if (this.totalCountdownMs == -1) {
                this.totalCountdownMs = ((TimerObject) timerObject.element).getTimeSelectedList().get(0);
            }
            // After removals the step list shrinks, but this is reset only when onFinish moves to
            // the next entry, so for steps [20000, 10000, 20000] it stays 3.
            if (((TimerObject) timerObject.element).getTimeSelectedList().size() > 0 && this.stepsPerRound == -1) {
                this.stepsPerRound = ((TimerObject) timerObject.element).getTimeSelectedList().size();
            }
            // Rest is shown for REST entries, and for TABATA or INTERVAL entries with an odd
            // number of steps left. With 4 steps left it is work; after one is removed, 3 are left
            // and it is rest.
            this.listener.onPhaseChanged((((TimerObject) timerObject.element).getExercisesType() == ExerciseType.REST || ((((TimerObject) timerObject.element).getExercisesType() == ExerciseType.TABATA || ((TimerObject) timerObject.element).getExercisesType() == ExerciseType.INTERVAL) && ((TimerObject) timerObject.element).getTimeSelectedList().size() % 2 != 0)) ? WorkoutPhase.REST : WorkoutPhase.WORK);
            // Only EMOM entries also get the step length as formatted text; every other type gets
            // an empty string.
            this.listener.onTypeChanged(((TimerObject) timerObject.element).getExercisesType(), IntervalGenerator.roundText((TimerObject) timerObject.element, this.totalCountdownMs, this.stepsPerRound), ((TimerObject) timerObject.element).getExercisesType() == ExerciseType.EMOM ? IntervalGenerator.formatTime(this.totalCountdownMs) : "");
            // A step shorter than 1 ms ends the workout as not completed and shows full progress
            // without starting any timer.
            if (((TimerObject) timerObject.element).getTimeSelectedList().get(0) < 1) {
                // No onFinish comes, so the step length is reset here for the next start.
                this.totalCountdownMs = -1;
                this.listener.onWorkoutEnded(false);
                this.listener.onProgressUpdated(100);
                return;
            }

            // Counts down the step's length with a tick every 100 ms; timerObject and timeElapsed
            // are holders these callbacks read and write.
            this.countDownTimer = new CountDownTimer((long) (Long) ((TimerObject) timerObject.element).getTimeSelectedList().get(0), 100) {
                final TimerManager owner;

                {
                    this.owner = TimerManager.this;
                }

                @Override
                public void onFinish() {
                    TimerManager timerManager = owner;
                    // Reset so the next startCountdown reads the next step's length.
                    timerManager.totalCountdownMs = -1;
                    // The last step of the last entry has finished, so the workout is over.
                    if (arrayList.size() == 1 && ((TimerObject) arrayList.get(0)).getTimeSelectedList().size() == 1) {
                        TimerManager.playVoiceCue(timerManager, "well_done");
                        arrayList.remove(0);
                        owner.listener.onWorkoutEnded(true);
                        // No summary is made when timerList is empty or holds only a single REST
                        // entry; onFinish then just returns.
                        if (owner.timerList.size() != 0 && (owner.timerList.size() != 1 || owner.timerList.get(0).getExercisesType() != ExerciseType.REST)) {
                            LongRef totalTime = new LongRef();
                            // Sum up the duration of every timer of the workout
                            Iterable<TimerObject> timers = owner.timerList;
                            Collection results = new ArrayList(CollectionsKt.collectionSizeOrDefault(timers, 10));
                            for (TimerObject it : timers) {
                                // Each entry adds to the total by its type's ordinal. At ordinal 1
                                // it adds the recorded finish time if above 0, else the first
                                // step. At ordinal 3 it adds (work + rest) × rounds, so 20000 and
                                // 10000 over 8 rounds add 240000. Any other type adds every step
                                // length in its list.
                                switch (it.getExercisesType().ordinal()) {
                                    case 1:
                                        totalTime.element += it.getForTimeFinishAt() > 0 ? it.getForTimeFinishAt() : it.getTimeSelectedList().get(0);
                                        break;
                                    case 3:
                                        long newTotal = ((it.getWork() + it.getRest()) * ((long) it.getRounds())) + totalTime.element;
                                        totalTime.element = newTotal;
                                        break;
                                    default:
                                        Iterable selectedTimes = it.getTimeSelectedList();
                                        Collection timeResults = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedTimes, 10));
                                        for (Object item : selectedTimes) {
                                            long l = ((Number) item).longValue();
                                            totalTime.element = totalTime.element + l;
                                            timeResults.add(Unit.INSTANCE);
                                        }
                                        break;
                                }
                                Unit unit2 = Unit.INSTANCE;
                                results.add(unit2);
                            }
                            // Round times are copied only for a single-entry workout with recorded
                            // rounds; the copy is its own list, so SaveWorkoutTask clearing
                            // roundsCountList leaves it intact.
                            ArrayList roundTimes = new ArrayList();
                            if (owner.timerList.size() == 1 && owner.timerList.get(0).getRoundsCountList().size() > 0) {
                                Iterable roundsCountList = owner.timerList.get(0).getRoundsCountList();
                                Collection addResults = new ArrayList(CollectionsKt.collectionSizeOrDefault(roundsCountList, 10));
                                for (Object item : roundsCountList) {
                                    addResults.add(Boolean.valueOf(roundTimes.add(((Number) item).longValue())));
                                }
                            }
                            // The counter starts at 1 and is raised after each finished workout,
                            // so names end in #1, then #2, and so on.
                            int workoutNumber = owner.preferences.getInt(owner.context.getString(R.string.new_workout_num), 1);
                            String name = owner.context.getString(R.string.new_workout) + '#' + workoutNumber;
                            String str;
                            // Several entries are saved under the type name CUSTOM; a single entry
                            // uses its type's label.
                            if (owner.timerList.size() > 1) {
                                str = "CUSTOM";
                            } else {
                                str = owner.timerList.get(0).getExercisesType().label;
                            }
                            String previousWorkoutName = str;
                            SharedPreferences.Editor editor = owner.preferences.edit();
                            editor.putInt(owner.context.getString(R.string.new_workout_num), workoutNumber + 1);
                            editor.apply();
                            // Saving to the log is on unless the preference turns it off, and a
                            // run of an already stored workout is always saved; the database work
                            // runs on a new thread.
                            if (owner.preferences.getBoolean(owner.context.getString(R.string.save_to_log), true) || owner.isWorkoutLogged) {
                                new Thread(new SaveWorkoutTask(owner, roundTimes, previousWorkoutName, totalTime, name)).start();
                                return;
                            }
                            // Without saving there are no database ids, so -1 is passed for both;
                            // the entry itself goes along only when round times were copied.
                            owner.listener.onWorkoutSummary(-1, -1, roundTimes.size() > 0 ? (TimerObject) owner.timerList.get(0) : null, totalTime.element, previousWorkoutName);
                            return;
                        }
                    } else if (arrayList.get(0).getTimeSelectedList().size() == 1) {
                        owner.stepsPerRound = -1;
                        arrayList.remove(0);
                        owner.listener.onFinish();
                        owner.startCountdown(arrayList);
                    } else {
                        // More steps remain in this entry, so the finished one is dropped and the
                        // next is counted down.
                        arrayList.get(0).getTimeSelectedList().remove(0);
                        owner.listener.onFinish();
                        owner.startCountdown(arrayList);
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Takes the multiple of 100 ms just above the remaining time. For example,
                    // 59950 gives 60050 / 100 × 100 = 60000, a whole second, so the title is
                    // updated. 59850 gives 59900, so only the progress below is sent.
                    int msPassed = ((int) ((millisUntilFinished + 100) / 100)) * 100;
                    if (msPassed % 1000 == 0) {
                        boolean noTimeCap = true;
                        // timeElapsed receives this rounded remaining time, not the time passed.
                        timeElapsed.element = (long) msPassed;
                        owner.currentTimeMs = timeElapsed.element;
                        TimerManager timerManager = owner;
                        if (!((TimerObject) timerObject.element).getNoTimeCap()) {
                            noTimeCap = false;
                        }
                        // With noTimeCap set, the clock counts up as total minus remaining;
                        // otherwise it shows the remaining time. With a total of 60000 and 45000
                        // remaining, it shows 00:15 with noTimeCap and 00:45 without.
                        timerManager.minutesLeft = (noTimeCap ? owner.totalCountdownMs - timeElapsed.element : timeElapsed.element) / 60000;
                        TimerManager timerManager2 = owner;
                        if (!((TimerObject) timerObject.element).getNoTimeCap()) {
                            noTimeCap = false;
                        }
                        timerManager2.secondsLeft = ((noTimeCap ? owner.totalCountdownMs - timeElapsed.element : timeElapsed.element) / 1000) - (owner.minutesLeft * ((long) 60));
                        // PRE_RUNNING entries show plain remaining seconds. Other entries show
                        // "Rest" or "GO!" on the first whole-second tick, where the rounded
                        // remaining time equals the full step length, and mm:ss after that.
                        if (((TimerObject) timerObject.element).getExercisesType() == ExerciseType.PRE_RUNNING) {
                            owner.listener.onTitleChanged(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(timeElapsed.element)), "", true);
                        } else if (timeElapsed.element == owner.totalCountdownMs) {
                            owner.listener.onTitleChanged((((TimerObject) timerObject.element).getExercisesType() == ExerciseType.REST || ((((TimerObject) timerObject.element).getExercisesType() == ExerciseType.TABATA || ((TimerObject) timerObject.element).getExercisesType() == ExerciseType.INTERVAL) && ((TimerObject) timerObject.element).getTimeSelectedList().size() % 2 != 0)) ? "Rest" : "GO!", "", true);
                        } else {
                            TimerEventListener timerListener = owner.listener;
                            String format = String.format("%02d", Arrays.copyOf(new Object[]{Long.valueOf(owner.minutesLeft)}, 1));
                            Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                            String format2 = String.format("%02d", Arrays.copyOf(new Object[]{Long.valueOf(owner.secondsLeft)}, 1));
                            Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
                            timerListener.onTitleChanged(format, format2, false);
                        }
                        // The same first whole-second tick plays the matching voice cue, so each
                        // step gets it once.
                        if (timeElapsed.element == owner.totalCountdownMs) {
                            if (((TimerObject) timerObject.element).getExercisesType() == ExerciseType.PRE_RUNNING) {
                                TimerManager.playVoiceCue(owner, "get_ready");
                            } else if (((TimerObject) timerObject.element).getExercisesType() == ExerciseType.REST || ((((TimerObject) timerObject.element).getExercisesType() == ExerciseType.TABATA || ((TimerObject) timerObject.element).getExercisesType() == ExerciseType.INTERVAL) && ((TimerObject) timerObject.element).getTimeSelectedList().size() % 2 != 0)) {
                                TimerManager.playVoiceCue(owner, "rest");
                            } else {
                                TimerManager.playVoiceCue(owner, "go");
                            }
                        }
                        // Only a whole-second tick reaches here, so this fires when exactly 4000
                        // ms remain, starting the start beeps on their own thread.
                        if (TimeUnit.MILLISECONDS.toSeconds(timeElapsed.element) == 4) {
                            new Thread(new StartBeepsPlayer(owner, StartBeepsPlayer.KIND_START_BEEPS, "start_beeps")).start();
                        }
                    }
                    // Progress is sent on every 100 ms tick: with 59950 remaining of 60000, it is
                    // 100 − 5995000 / 60000 = 100 − 99 = 1 percent.
                    owner.listener.onProgressUpdated((int) (100 - ((100 * millisUntilFinished) / owner.totalCountdownMs)));
                }
            }.start();
        }
    }
}
