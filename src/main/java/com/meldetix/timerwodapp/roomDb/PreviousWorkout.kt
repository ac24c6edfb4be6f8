/*
 * Room row for one finished workout, storing per-round times and linking back to its timer by id.
 */
package com.meldetix.timerwodapp.roomDb

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.ArrayList
import java.util.Date

@Entity(tableName = "previous_workout")
data class PreviousWorkout(
        @PrimaryKey(autoGenerate = true) var id: Long?,
        val date: Date,
        var roundTimes: ArrayList<Long>,
        var note: String,
        var name: String,
        var totalTime: Long,
        var timerId: Long)
