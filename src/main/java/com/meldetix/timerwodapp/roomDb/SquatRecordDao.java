package com.meldetix.timerwodapp.roomDb;

/**
 * insert returns the new row's id.
 */
public interface SquatRecordDao {
    long insert(SquatRecord squatRecord);

    /** Every stored result, newest first (the squat tab's list). */
    java.util.List<SquatRecord> getAll();
}
