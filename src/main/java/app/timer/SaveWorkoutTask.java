/*
 * Stores a finished workout's result in the app database, then passes the new ids to the
 * TimerManager's listener through onWorkoutSummary. If the run belongs to a workout already stored
 * (isWorkoutLogged), it only adds a result record linked to workoutLogId and refreshes that
 * entry's date. Otherwise it first stores the timers as a new entry and links the result to that
 * entry's id. The listener is called on whichever thread runs this task.
 */
package app.timer;

import com.meldetix.timerwodapp.MyApplication;
import com.meldetix.timerwodapp.roomDb.PreviousWorkout;
import com.meldetix.timerwodapp.roomDb.PreviousWorkoutDao;
import com.meldetix.timerwodapp.roomDb.TimerDao;
import com.meldetix.timerwodapp.roomDb.TimerEntry;
import com.meldetix.timerwodapp.roomDb.TimerObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

public final class SaveWorkoutTask implements Runnable {
    public final TimerManager owner;

    /**
     * Values gathered by TimerManager when the workout ended; totalTime is a holder whose element
     * is the total length in ms.
     */
    public final ArrayList roundTimes;
    public final String previousWorkoutName;
    public final LongRef totalTime;
    public final String name;

    public SaveWorkoutTask(TimerManager timerManager, ArrayList roundTimes, String previousWorkoutName, LongRef totalTime, String name) {
        this.owner = timerManager;

        this.roundTimes = roundTimes;
        this.previousWorkoutName = previousWorkoutName;
        this.totalTime = totalTime;
        this.name = name;
    }

    @Override
    public final void run() {
        TimerManager timerManager = this.owner;
        ArrayList roundTimes = this.roundTimes;
        String previousWorkoutName = this.previousWorkoutName;
        LongRef totalTime = this.totalTime;
        String name = this.name;
        Intrinsics.checkNotNullParameter(timerManager, "this$0");
        Intrinsics.checkNotNullParameter(roundTimes, "$roundTimes");
        Intrinsics.checkNotNullParameter(previousWorkoutName, "$previousWorkoutName");
        Intrinsics.checkNotNullParameter(totalTime, "$totalTime");
        Intrinsics.checkNotNullParameter(name, "$name");
        TimerDao timerDao = MyApplication.DatabaseHolder.getDb().timerDao();
        PreviousWorkoutDao previousWorkoutDao = MyApplication.DatabaseHolder.getDb().previousWorkoutDao();
        // This is a run of a stored workout, so the result points at the existing entry and no new
        // entry is made.
        if (timerManager.isWorkoutLogged) {
            long previousWorkoutId = previousWorkoutDao.insert(new PreviousWorkout(null, new Date(), roundTimes, "", previousWorkoutName, totalTime.element, timerManager.workoutLogId));
            timerDao.updateDate(new Date(), timerManager.workoutLogId);
            timerManager.listener.onWorkoutSummary(previousWorkoutId, timerManager.workoutLogId, (TimerObject) null, totalTime.element, previousWorkoutName);
            return;
        }
        // Reset the run state of every timer before storing it as a new workout
        Iterable<TimerObject> timers = timerManager.timerList;
        Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(timers, 10));
        for (TimerObject timerObject : timers) {
            timerObject.setForTimeFinishAt(0L);
            // roundTimes is a separate list, so clearing these counts does not empty the result
            // being saved with it.
            timerObject.getRoundsCountList().clear();
            collection.add(Unit.INSTANCE);
        }
        // The entry is inserted before the result record because the entry's id is what links the
        // two.
        long timerId = timerDao.insert(new TimerEntry(null, new Date(), timerManager.timerList, "", name, true));
        // The result record's id and the new entry's id go to the listener; no TimerObject is
        // passed in this case.
        timerManager.listener.onWorkoutSummary(previousWorkoutDao.insert(new PreviousWorkout(null, new Date(), roundTimes, "", previousWorkoutName, totalTime.element, timerId)), timerId, (TimerObject) null, totalTime.element, previousWorkoutName);
    }
}
