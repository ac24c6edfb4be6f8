/*
 * Builds three fixed mobility routines from exercise values defined once and shared between them.
 * routine() pairs each exercise list with a timer list. Two-sided exercises expand to two entries,
 * so each one counts twice in a routine's exercise total and gets two timed steps. The two lists
 * stay in step: the i-th CUSTOM timer step times the i-th exercise.
 */
package com.meldetix.timerwodapp.roomDb

import app.ads.ExerciseType
import com.meldetix.timerwodapp.R

/** The three guided mobility routines of 8, 15 and 22 minutes. */
object RoutineRepository {
    /**
     * Both values are in milliseconds, like every timer value; exercise lengths are given in
     * seconds and converted in routine().
     */
    private const val GET_READY_MS = 10_000L
    private const val REST_MS = 10_000L

    /**
     * Builds the asset path from the file name, so "cobra" gives "mobility/cobra.mp4"; one-sided
     * exercises take no side label.
     */
    private fun exercise(name: Int, h1: Int, h2: Int, h3: Int, file: String, side: Int? = null, switchSide: Boolean = false) =
        RoutineExercise(name, h1, h2, h3, side, "mobility/$file.mp4", switchSide)

    private val neckRolls = exercise(R.string.neck_rolls, R.string.neck_rolls_1, R.string.neck_rolls_2, R.string.neck_rolls_3, "neck_rolls")
    private val shoulderCircles = exercise(R.string.shoulder_circles, R.string.shoulder_circles_1, R.string.shoulder_circles_2, R.string.shoulder_circles_3, "shoulder_circles")
    private val catCow = exercise(R.string.cat_cow, R.string.cat_cow_1, R.string.cat_cow_2, R.string.cat_cow_3, "cat_cow")
    private val cobra = exercise(R.string.cobra, R.string.cobra_1, R.string.cobra_2, R.string.cobra_3, "cobra")
    private val hipCircles = exercise(R.string.hip_circles, R.string.hip_circles_1, R.string.hip_circles_2, R.string.hip_circles_3, "hip_circles")
    private val hamstring = exercise(R.string.hamstring_stretch, R.string.hamstring_stretch_1, R.string.hamstring_stretch_2, R.string.hamstring_stretch_3, "hamstring_stretch")
    private val deepSquat = exercise(R.string.deep_squat_hold, R.string.deep_squat_hold_1, R.string.deep_squat_hold_2, R.string.deep_squat_hold_3, "deep_squat_hold")
    private val childsPose = exercise(R.string.childs_pose, R.string.childs_pose_1, R.string.childs_pose_2, R.string.childs_pose_3, "childs_pose")

    /** A two-sided exercise: the left side, then the right side as a switch-sides step. */
    private fun bothSides(name: Int, h1: Int, h2: Int, h3: Int, file: String) = listOf(
        exercise(name, h1, h2, h3, file, R.string.left_side),
        exercise(name, h1, h2, h3, file, R.string.right_side, true)
    )

    /**
     * Each of these is a two-element list, so it is joined into a routine with + rather than
     * placed inside listOf.
     */
    private val thoracic = bothSides(R.string.thoracic_rotation, R.string.thoracic_rotation_1, R.string.thoracic_rotation_2, R.string.thoracic_rotation_3, "thoracic_rotation")
    private val hipFlexor = bothSides(R.string.hip_flexor_stretch, R.string.hip_flexor_stretch_1, R.string.hip_flexor_stretch_2, R.string.hip_flexor_stretch_3, "hip_flexor_stretch")
    private val worldsGreatest = bothSides(R.string.worlds_greatest_stretch, R.string.worlds_greatest_stretch_1, R.string.worlds_greatest_stretch_2, R.string.worlds_greatest_stretch_3, "worlds_greatest_stretch")
    private val pigeon = bothSides(R.string.pigeon_stretch, R.string.pigeon_stretch_1, R.string.pigeon_stretch_2, R.string.pigeon_stretch_3, "pigeon_stretch")

    /** Builds the routine; [seconds] gives each exercise's length, the last value repeating. */
    private fun routine(exercises: List<RoutineExercise>, vararg seconds: Long): RoutineEntity {
        // The get-ready countdown always comes first, so n exercises yield 2n timer steps: 1 + n +
        // (n - 1).
        val timers = arrayListOf(TimerObject(ExerciseType.PRE_RUNNING, arrayListOf(GET_READY_MS)))
        exercises.forEachIndexed { i, _ ->
            if (i > 0) timers.add(TimerObject(ExerciseType.REST, arrayListOf(REST_MS)))
            // Indexes past the end of seconds reuse its last value, so at least one value must be
            // passed. In the 22-minute routine there are 15 values and 16 exercises: exercises 0
            // to 13 get 70 s, and exercises 14 and 15 both get 90 s, each multiplied by 1000 into
            // ms.
            timers.add(TimerObject(ExerciseType.CUSTOM, arrayListOf(seconds[minOf(i, seconds.size - 1)] * 1000)))
        }
        return RoutineEntity(exercises, timers)
    }

    /** 8 exercises of 50 s: 10 s + 8 x 50 s + 7 x 10 s = 8 min. */
    val mobilityRoutine8: RoutineEntity =
        routine(listOf(neckRolls, shoulderCircles, catCow) + hipFlexor + listOf(hamstring, deepSquat, childsPose), 50)

    /** 15 exercises of 50 s: 10 s + 15 x 50 s + 14 x 10 s = 15 min. */
    val mobilityRoutine15: RoutineEntity =
        routine(listOf(neckRolls, shoulderCircles, catCow) + thoracic + hipCircles + hipFlexor + worldsGreatest + pigeon +
                listOf(hamstring, deepSquat, childsPose), 50)

    /** 16 exercises, 14 of 70 s and the last two of 90 s: 10 s + 1160 s + 15 x 10 s = 22 min. */
    val mobilityRoutine22: RoutineEntity =
        routine(listOf(neckRolls, shoulderCircles, catCow, cobra) + thoracic + hipCircles + hipFlexor + worldsGreatest + pigeon +
                listOf(hamstring, deepSquat, childsPose), 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 90)
}
