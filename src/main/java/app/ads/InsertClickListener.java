package app.ads;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import com.meldetix.timerwodapp.roomDb.TimerObject;

import java.util.ArrayList;

/**
 * Inserts the timer just after the clicked row. Each click adds the same reference this listener
 * holds.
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
        // starts at 3 with a count of 4.
        int insertAt = (this.position + 1);
        ArrayList<TimerObject> items = adapter.items;
        items.add(insertAt, this.timer);
        RecyclerView.f_2 observable = adapter.a;
        observable.e(insertAt, 1);
        observable.d(insertAt, (items.size() - this.position), null);
        return;
    }
}
