package com.meldetix.timerwodapp.roomDb

/**
 * One exercise of a mobility routine: its name, side label and three highlights are string
 * resources, and [exerciseFileName] is its video in the assets of the "mobility_assets" module.
 * [isSwitchSide] marks the second side of a two-sided exercise.
 */
class RoutineExercise(
    val exerciseName: Int,
    val exerciseHighlight1: Int,
    val exerciseHighlight2: Int,
    val exerciseHighlight3: Int,
    val exerciseSide: Int?,
    val exerciseFileName: String,
    val isSwitchSide: Boolean
)

/**
 * A mobility routine: its exercises in order, and the timer steps the service runs for them (a
 * PRE_RUNNING countdown, then one step per exercise with a REST step between two exercises).
 */
class RoutineEntity(val exercises: List<RoutineExercise>, val timersList: List<TimerObject>)
