/*
 * Describes one step of a timer: its exercise type, selected times, rounds, work and rest
 * durations, and round counts. It is Serializable, so Java serialization can write it, and its
 * copy constructor builds a duplicate with separate lists.
 */
package com.meldetix.timerwodapp.roomDb

import app.ads.ExerciseType
import java.io.Serializable
import java.util.ArrayList

class TimerObject constructor(
    var exercisesType: ExerciseType = ExerciseType.REST,
    var timeSelectedList: ArrayList<Long> = arrayListOf<Long>(0),
    var rounds: Long = 0,
    var work: Long = 0,
    var rest: Long = 0,
    var forTimeFinishAt: Long = 0,
    var roundsCountList: ArrayList<Long> = ArrayList(),
    var noTimeCap: Boolean = false
) : Serializable {

    /**
     * Copies both lists so edits to the copy leave the source untouched. forTimeFinishAt is reset
     * to 0 instead of being copied.
     */
    constructor(timerObject: TimerObject) : this(
        timerObject.exercisesType,
        ArrayList(timerObject.timeSelectedList),
        timerObject.rounds,
        timerObject.work,
        timerObject.rest,
        0,
        ArrayList(timerObject.roundsCountList),
        timerObject.noTimeCap
    )

}
