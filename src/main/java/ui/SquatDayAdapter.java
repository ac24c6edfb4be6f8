/*
 * Binds a list of SquatDay entries to a grid: each cell shows the day number and reps as text and
 * takes its background colour from the done flag.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldetix.timerwodapp.R;

import java.util.ArrayList;

/** The challenge's grid: one cell per day with its number and squats, done days coloured. */
public final class SquatDayAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, not copied, so edits to the caller's list reach the grid once the adapter
     * is told the data changed.
     */
    private final ArrayList<SquatDay> days;

    public SquatDayAdapter(Context context, ArrayList<SquatDay> days) {
        this.context = context;
        this.days = days;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; all three of its values are set on every call, so
        // nothing from its earlier day survives.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.squat_day_item, parent, false);
        SquatDay squatDay = days.get(position);
        ((TextView) view.findViewById(R.id.squat_day)).setText(String.valueOf(squatDay.day));
        ((TextView) view.findViewById(R.id.squat_reps)).setText(String.valueOf(squatDay.reps));
        view.setBackgroundColor(context.getColor(squatDay.done ? R.color.squat_day_done : R.color.squat_day_todo));
        return view;
    }
}
