/*
 * Holds the adapter and the row position captured at construction, so a click passes that fixed
 * position, not the holder's current one, to the adapter's listener.
 */
package app.ads;

import android.view.View;

/**
 * Reports the bind-time position to the listener's onRowClicked.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final TimerConfigAdapter adapter;
    public final int position;

    public ItemClickListener(TimerConfigAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
        return;
    }

    @Override
    public final void onClick(View view)
    {
        adapter.listener.onRowClicked(this.position);
        return;
    }
}
