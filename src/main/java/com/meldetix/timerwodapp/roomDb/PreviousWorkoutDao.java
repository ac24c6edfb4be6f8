/*
 * Access contract for stored previous workouts: insert, delete, note update, and lookups by id, by
 * timer id, or of all rows.
 */
package com.meldetix.timerwodapp.roomDb;

import java.util.List;

public interface PreviousWorkoutDao {
    void delete(PreviousWorkout previousWorkout);

    List<PreviousWorkout> getAll();

    PreviousWorkout getById(long id);

    List<PreviousWorkout> getPreviousWorkoutByTimerId(long timerId);

    long insert(PreviousWorkout previousWorkout);

    void update(String note, long id);
}
