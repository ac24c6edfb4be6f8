package app.ads;

import android.view.View;

import com.meldetix.timerwodapp.roomDb.TimerObject;

import java.util.ArrayList;

/**
 * Inserts a copy of the timer just after the clicked row.
 */
public final class InsertClickListener implements View.OnClickListener {
    public final TimerConfigAdapter adapter;
    public final int position;
    public final TimerObject timer;

    public InsertClickListener(TimerConfigAdapter adapter, int position, TimerObject timer)
    {
        this.adapter = adapter;
        this.position = position;
        this.timer = timer;
        return;
    }

    @Override
    public final void onClick(View view)
    {
        // Clicking position 2 in a 5-item list inserts at 3, leaving 6 items; the change notice
        // starts at 3 with a count of 3.
        int insertAt = (this.position + 1);
        ArrayList<TimerObject> items = adapter.items;
        items.add(insertAt, new TimerObject(this.timer));
        adapter.notifyItemInserted(insertAt);
        adapter.notifyItemRangeChanged(insertAt, (items.size() - insertAt), null);
        return;
    }
}
