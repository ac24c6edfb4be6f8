/*
 * A RecyclerView adapter that lists timer entries and filters them by name. items is the displayed
 * list and is the same list object passed to the constructor, so the caller's list changes with
 * it. setItems replaces the contents and keeps a copy in initialTimerDataList. filter searches
 * that copy and writes the matches back into items. mode picks the row style: mode 1 is blue with
 * date and time, and any other mode is orange with both hidden.
 */
package app.ads

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.roomDb.TimerEntry as Timer
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

class LogListAdapter(mList: ArrayList<Timer>, @JvmField val logListener: ItemDeleteListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items: ArrayList<Timer> = mList
    /**
     * Filtering before the first setItems throws UninitializedPropertyAccessException, because
     * this is only set there.
     */
    lateinit var initialTimerDataList: ArrayList<Timer>
    /**
     * Defaults to 1, the dated style, until setItems passes a mode.
     */
    var mode = 1

    val filter: Filter = object : Filter() {
        // A null or empty query returns every entry in the snapshot. Otherwise entries are matched
        // by name substring.
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            val filteredList: ArrayList<Timer> = ArrayList()
            if (charSequence.isNullOrEmpty()) {
                filteredList.addAll(initialTimerDataList)
            } else {
                // Trimming lets a padded query match, and both sides are lowercased in the default
                // locale. For example, " FRAN " becomes "fran" and matches "Frank".
                val filterPattern = charSequence.toString().trim().lowercase(Locale.getDefault())
                for (timer in initialTimerDataList) {
                    if (timer.name.lowercase(Locale.getDefault()).contains(filterPattern)) {
                        filteredList.add(timer)
                    }
                }
            }
            val filterResults = FilterResults()
            filterResults.values = filteredList
            return filterResults
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
            val values = filterResults?.values
            // Only a list result replaces the shown items. Null results leave the display as it
            // was.
            if (values is ArrayList<*>) {
                items.clear()
                items.addAll(values as ArrayList<Timer>)
                notifyDataSetChanged() // Directly notify the adapter of data changes
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(mode: Int, newItems: ArrayList<Timer>) {
        // The qualifier separates the property from the parameter of the same name.
        this@LogListAdapter.mode = mode
        items.clear()
        items.addAll(newItems)
        // The snapshot must be a separate list: publishResults clears items, and a shared list
        // would lose every entry on the first filter.
        // A new list, filled before it is set: a filter still running reads the old one whole.
        initialTimerDataList = ArrayList(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.log_rv_row, parent, false)
        return LogViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as LogViewHolder
        // position indexes the shown list, which a filter may have shortened.
        val item = items[position]
        //Set item details
        holder.itemView.setOnClickListener(ItemDeleteClickListener(item, this))
        // Mode 1 shows the entry's date and time
        if (mode == 1) {
            // Rows are recycled, so each branch sets the colour and visibility again.
            holder.row_color.setBackgroundResource(R.color.blue_light)
            holder.timeView.visibility = View.VISIBLE
            holder.dateView.visibility = View.VISIBLE

            // Convert Date to LocalDate and LocalDateTime
            val entryDate: LocalDate =
                item.date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
            // Both values come from the same instant in the system time zone. An entry stopped at
            // 7:05 in the evening shows "19:05".
            val stopTime: LocalDateTime =
                item.date.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime()

            // Set date and time
            holder.dateView.text = entryDate.format(DateTimeFormatter.ofPattern("dd/MM/yy"))
            holder.timeView.text = stopTime.format(DateTimeFormatter.ofPattern("HH:mm"))
        } else {
            // Any mode other than 1 takes the plain orange style.
            holder.row_color.setBackgroundResource(R.color.orange)
            // Set to GONE so that recycled rows from mode 1 do not keep showing a date and time.
            holder.timeView.visibility = View.GONE
            holder.dateView.visibility = View.GONE
        }
        holder.description.text = item.note
        holder.title.text = item.name
    }

    /**
     * The views are looked up once when each row is inflated and then reused for every bind.
     */
    class LogViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val description: TextView = itemView.findViewById(R.id.description)
        val title: TextView = itemView.findViewById(R.id.title)
        val dateView: TextView = itemView.findViewById(R.id.date)
        val timeView: TextView = itemView.findViewById(R.id.time)
        val row_color: View = itemView.findViewById(R.id.row_color)
    }
}
