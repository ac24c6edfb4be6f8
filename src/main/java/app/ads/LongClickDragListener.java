/*
 * On a long press, starts dragging the bound row through the adapter's itemTouchHelper. It takes
 * the flags from the callback's b(), turns relative bits into absolute ones, and proceeds only
 * when drag bits are set and the row's view is a child of the helper's RecyclerView.
 */
package app.ads;

import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
        androidx.recyclerview.widget.n helper = adapter.itemTouchHelper;
        androidx.recyclerview.widget.n.d_2 callback = helper.m;
        RecyclerView recyclerView = helper.r;
        int flags = callback.b();
        int layoutDirection = m0.c0_2.e_2.d(recyclerView);
        // Turn start/end movement flags into left/right ones for the layout direction
        int relativeFlags = (flags & 0x303030);
        if (relativeFlags != 0) {
            int absoluteFlags = (flags & ~relativeFlags);
            int convertedFlags;
            // A value of 0 shifts the relative bits right by 2; any other value shifts them by 1,
            // keeps shifted bits outside the mask as absolute, and shifts the rest 2 more. For
            // flags 0x10, a 0 gives 0x4 and any other value gives 0x8.
            if (layoutDirection == 0) {
                convertedFlags = (relativeFlags >> 2);
            } else {
                int shiftedFlags = (relativeFlags >> 1);
                absoluteFlags = ((~0x303030 & shiftedFlags) | absoluteFlags);
                convertedFlags = ((shiftedFlags & 0x303030) >> 2);
            }
            flags = (absoluteFlags | convertedFlags);
        }
        // With no bits under this mask, an error is logged and no drag begins.
        int dragFlags = (flags & 0xff0000);
        if (dragFlags == 0) {
            Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
        } else if (holder.a.getParent() != helper.r) {
            Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
        } else {
            // Recycles any earlier VelocityTracker before obtaining a new one, so only one is held
            // at a time.
            VelocityTracker tracker = helper.t;
            if (tracker != null) {
                tracker.recycle();
            }
            helper.t = VelocityTracker.obtain();
            helper.i = 0.0F;
            helper.h = 0.0F;
            helper.q(holder, 2);
        }
        // Returns false in every branch, so the long click is never reported as consumed.
        return false;
    }
}
