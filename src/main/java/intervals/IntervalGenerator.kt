package intervals

import app.ads.ExerciseType
import com.meldetix.timerwodapp.roomDb.TimerObject
import common.IntervalType
import java.util.ArrayList
import java.util.Locale

/**
 * The app's time texts and picker values: ms to "mm:ss", the hours form, the EMOM duration text,
 * the running timer's title, and the value lists the time pickers offer.
 */
object IntervalGenerator {
    /** FOR TIME's "no time cap" value (101 minutes). */
    private const val NO_TIME_CAP = 6060000L

    /**
     * Fills [out] with the picker values for [type]. Values run from [start] to [end] in fine
     * steps; with [extended] the list goes on past [end] in coarser steps up to the type's
     * maximum. EMOM_FOR gives whole multiples of [start] (the interval) and TABATA_ROUND counts
     * rounds from [start]; COUNTDOWN ignores both bounds.
     */
    @JvmStatic
    fun generateIntervals(start: Long, end: Long, out: ArrayList<Long>, type: IntervalType, extended: Boolean) {
        when (type) {
            IntervalType.AMRAP, IntervalType.FOR_TIME, IntervalType.EMOM_EVERY, IntervalType.REST -> {
                // half minutes up to end, then whole minutes up to 60 (EMOM every and rest: 10)
                addSteps(out, start, end, 30000L)
                val max = if (type == IntervalType.AMRAP || type == IntervalType.FOR_TIME) 3600000L else 600000L
                if (extended) addSteps(out, (end / 60000L + 1) * 60000L, max, 60000L)
                if (type == IntervalType.FOR_TIME) out.add(NO_TIME_CAP)
            }
            IntervalType.TABATA, IntervalType.INTERVAL -> {
                // seconds up to end, then 5 s steps up to 5 minutes
                addSteps(out, start, end, 1000L)
                if (extended) addSteps(out, (end / 5000L + 1) * 5000L, 300000L, 5000L)
            }
            IntervalType.EMOM_FOR -> for (count in 1L..60L) out.add(start * count)
            IntervalType.TABATA_ROUND -> addSteps(out, start, 50L, 1L)
            IntervalType.COUNTDOWN -> addSteps(out, 0L, 60000L, 5000L)
        }
    }

    private fun addSteps(out: ArrayList<Long>, from: Long, to: Long, step: Long) {
        var value = from
        while (value <= to) {
            out.add(value)
            value += step
        }
    }

    /** [ms] as "mm:ss", e.g. 90000 gives "01:30" and 6060000 gives "101:00". */
    @JvmStatic
    fun formatTime(ms: Long): String =
        String.format(Locale.US, "%02d:%02d", ms / 60000L, ms / 1000L % 60L)

    /** [ms] as "h:mm:ss" from one hour on, else as [formatTime]. */
    @JvmStatic
    fun setTimerHour(ms: Long): String =
        if (ms < 3600000L) formatTime(ms)
        else String.format(Locale.US, "%d:%02d:%02d", ms / 3600000L, ms / 60000L % 60L, ms / 1000L % 60L)

    /** An EMOM duration with its round count, e.g. (600000, 60000) gives "10:00 (10 rounds)". */
    @JvmStatic
    fun formatEmomTime(total: Long, interval: Long): String =
        setTimerHour(total) + " (" + total / interval + " rounds)"

    /**
     * The running timer's title: the round for EMOM, TABATA and INTERVAL (TABATA and INTERVAL
     * steps come in work/rest pairs), the length for AMRAP and a capped FOR TIME.
     * [stepsPerRound] is the entry's step count when it started, [stepMs] the current step's length.
     */
    @JvmStatic
    fun roundText(timer: TimerObject, stepMs: Long, stepsPerRound: Int): String {
        val done = stepsPerRound - timer.timeSelectedList.size
        return when (timer.exercisesType) {
            ExerciseType.EMOM -> "Round " + (done + 1) + "/" + stepsPerRound
            ExerciseType.TABATA, ExerciseType.INTERVAL -> "Round " + (done / 2 + 1) + "/" + stepsPerRound / 2
            ExerciseType.AMRAP -> "Amrap in " + formatTime(stepMs)
            ExerciseType.FOR_TIME -> if (timer.noTimeCap) "" else "Time cap " + formatTime(stepMs)
            ExerciseType.REST -> "Rest"
            ExerciseType.PRE_RUNNING -> "Get ready"
            else -> ""
        }
    }
}
