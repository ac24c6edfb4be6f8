package com.meldetix.timerwodapp.roomDb;

/**
 * insert returns the new row's id.
 */
public interface SquatRecordDao {
    long insert(SquatRecord squatRecord);
}
