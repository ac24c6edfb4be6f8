/*
 * Click handler for one TimerConfigAdapter row that edits the adapter's shared items list in place
 * and then tells the adapter's listener through onRowDeleted.
 */
package app.ads;

import android.view.View;

import com.meldetix.timerwodapp.roomDb.TimerObject;

import java.util.ArrayList;

/**
 * Removes the row at the bind-time position, notifies observers, then calls onRowDeleted.
 */
public final class DeleteClickListener implements View.OnClickListener {
    public final TimerConfigAdapter adapter;
    public final int position;

    public DeleteClickListener(TimerConfigAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
        return;
    }

    @Override
    public final void onClick(View view)
    {
        ArrayList<TimerObject> items = adapter.items;
        // The position was fixed at bind time, so if the list has since shrunk past it the click
        // does nothing instead of throwing.
        if (items.size() > this.position) {
            items.remove(this.position);
            adapter.notifyItemRemoved(this.position);
            // Deleting position 2 of 5 leaves 4 items, so the change notice starts at 2 with a
            // count of 2 and those rows rebind with their new positions.
            adapter.notifyItemRangeChanged(this.position, (items.size() - this.position), null);
            adapter.listener.onRowDeleted();
        }
        return;
    }
}
