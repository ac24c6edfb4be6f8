/*
 * Shows a daily workout. setupContent() loads every stored workout on a new thread, picks one by
 * the day of the year, and posts the text back to the main thread, where it fills the views found
 * in onCreate.
 */
package common

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.meldetix.timerwodapp.MyApplication
import com.meldetix.timerwodapp.R
import intervals.IntervalGenerator
import java.util.Calendar

/**
 * The "workout of the day" dialog of the timer tab: one workout of the library database, a
 * different one each day, with its timers. setupContent() is called after show().
 */
class WodDialog(context: Context) : Dialog(context) {
    private lateinit var name: TextView
    private lateinit var content: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wod)
        name = findViewById(R.id.wod_name)
        content = findViewById(R.id.wod_content)
        findViewById<TextView>(R.id.wod_close).setOnClickListener { dismiss() }
    }

    /**
     * The views are lateinit and assigned in onCreate, so this must run after the dialog has been
     * created.
     */
    fun setupContent() {
        val handler = Handler(Looper.getMainLooper())
        Thread {
            val workouts = MyApplication.libraryDb.timerDao().getAll()
            val wod = if (workouts.isEmpty()) null
            else workouts[Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % workouts.size]
            // The views are touched only on the main looper.
            handler.post {
                if (wod == null) {
                    name.text = context.getString(R.string.wod_none)
                } else {
                    name.text = wod.name
                    content.text = wod.timerObjectList.joinToString("\n") {
                        // Each line is the type label plus the sum of its step lengths; steps of
                        // 60000 and 30000 give "01:30".
                        it.exercisesType.label + "  " + IntervalGenerator.formatTime(it.timeSelectedList.sum())
                    }
                }
            }
        }.start()
    }
}
