/*
 * Defines the Room row for the timers table: a saved timer with its date, its ordered TimerObject
 * steps, a note, a name and an editable flag. The date and step list need type converters for Room
 * to store them.
 */
package com.meldetix.timerwodapp.roomDb

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.ArrayList
import java.util.Date

@Entity(tableName = "timers")
data class TimerEntry(
    @PrimaryKey(autoGenerate = true) var id: Long?,
    @ColumnInfo(name = "date") var date: Date,
    @ColumnInfo(name = "timerObjectList") var timerObjectList: ArrayList<TimerObject>,
    @ColumnInfo(name = "note") var note: String,
    @ColumnInfo(name = "name") var name: String,
    @ColumnInfo(name = "editable", defaultValue = "true") var editable: Boolean
) {
    override fun toString(): String {
        return "Timer(id=$id, date=$date, timerObjectList=$timerObjectList, note=$note, name=$name, editable=$editable)"
    }
}
