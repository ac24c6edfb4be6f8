/*
 * Click handler that passes a log entry's id to the adapter's listener for deletion.
 */
package app.ads;

import android.view.View;

import com.meldetix.timerwodapp.roomDb.TimerEntry;

public final class ItemDeleteClickListener implements View.OnClickListener{
    public final LogListAdapter adapter;
    public final TimerEntry item;
    public ItemDeleteClickListener(TimerEntry item, LogListAdapter adapter){
        this.item = item;
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        // getId is boxed; the null check keeps a null from unboxing into deleteItem's long
        // parameter.
        if (item.getId() != null)
            adapter.logListener.deleteItem(item.getId());
    }
}
