package ui

import com.meldetix.timerwodapp.MyApplication
import com.meldetix.timerwodapp.fragments.FragmentAi
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Fills the squat tab's list (on a background thread) with the stored squat test results, newest
 * first, one "date  count squats" line each, then shows them.
 */
class ItemsLoader(private val fragment: FragmentAi, private val kind: Int) : Runnable {

    override fun run() {
        val format = SimpleDateFormat("dd/MM/yy", Locale.getDefault())
        val lines = MyApplication.db.squatRecordDao().getAll()
            .map { format.format(it.date) + "   " + it.count + " squats" }
        val activity = fragment.activity ?: return
        activity.runOnUiThread {
            fragment.items.clear()
            fragment.items.addAll(lines)
            fragment.adapter?.notifyDataSetChanged()
        }
    }
}
