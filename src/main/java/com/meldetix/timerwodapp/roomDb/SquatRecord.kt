package com.meldetix.timerwodapp.roomDb

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * The squat count of one 60-second camera test. A null id lets Room generate the key on insert.
 */
@Entity(tableName = "squat_record")
data class SquatRecord(
        @PrimaryKey(autoGenerate = true) var id: Long?,
        val date: Date,
        val count: Int)
