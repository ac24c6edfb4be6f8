package app.ads;

import android.view.View;

/**
 * Starts dragging the holder's row on long click.
 */
public final class LongClickDragListener implements View.OnLongClickListener {
    public final TimerConfigAdapter adapter;
    public final TimerConfigAdapter.TimerConfigViewHolder holder;

    public LongClickDragListener(TimerConfigAdapter adapter, TimerConfigAdapter.TimerConfigViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
        return;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        adapter.itemTouchHelper.startDrag(holder);
        // Returns false, so the long click is not reported as consumed.
        return false;
    }
}
