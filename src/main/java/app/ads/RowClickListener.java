package app.ads;

import android.view.View;

/**
 * Reports the position captured at bind time to onRowClicked; moving rows without a rebind leaves
 * it unchanged.
 */
public final class RowClickListener implements View.OnClickListener {
    public final PreviousWorkoutAdapter adapter;
    public final int position;

    public RowClickListener(PreviousWorkoutAdapter adapter, int position)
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
