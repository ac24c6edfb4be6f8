/*
 * Shows the editable list of workout timers, lets the user reorder rows by dragging, and sends row
 * taps, deletes and duplicates to click listeners built on each bind. The constructor builds an
 * ItemTouchHelper whose callback swaps entries in the shared items list as a row is dragged up or
 * down, and onAttachedToRecyclerView connects it to the list. onBindViewHolder fills each row from
 * its TimerObject's exercise type and gives the row's position to new click listeners, which is
 * why positions must be refreshed after a drag.
 */
package app.ads;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import intervals.IntervalGenerator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import androidx.core.content.res.ResourcesCompat;

import com.meldetix.timerwodapp.R;
import com.meldetix.timerwodapp.roomDb.TimerObject;

import java.util.ArrayList;
import java.util.Collections;

public final class TimerConfigAdapter extends RecyclerView.Adapter<TimerConfigAdapter.TimerConfigViewHolder> {
    public final TimerConfigListener listener;
    /**
     * The caller's list object itself; dragging reorders it in place, so the caller sees the new
     * order.
     */
    public final ArrayList<TimerObject> items;
    public final ItemTouchHelper itemTouchHelper;

    /**
     * Only the listener is checked; a null itemList fails in getItemCount and onBindViewHolder, since
     * both read items directly.
     */
    public TimerConfigAdapter(ArrayList<TimerObject> itemList, TimerConfigListener
                                      customAdapterListener) {

        g8.h_2.f(customAdapterListener, "customAdapterListener");
        this.items = itemList;
        this.listener = customAdapterListener;

        // Drag flags UP and DOWN with swipe flags 0: rows can only move vertically and cannot be
        // swiped away.
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {

            @Override
            public boolean onMove(final RecyclerView
                                  recyclerView,
                          final RecyclerView.ViewHolder viewHolder,
                          final RecyclerView.ViewHolder target) {
                g8.h_2.f(recyclerView, "recyclerView");
                g8.h_2.f(viewHolder, "viewHolder");
                // Adapter positions at this step of the drag; a long drag calls onMove once for
                // each row crossed, so dragging the first row of [A, B, C] down two rows gives [B,
                // A, C] and then [B, C, A].
                final int xPosition = viewHolder.getAdapterPosition();
                final int yPosition = target.getAdapterPosition();
                Collections.swap(items, xPosition, yPosition);
                // Tells RecyclerView only about the move, so it animates the row without binding
                // either row again.
                notifyItemMoved(xPosition, yPosition);
                // Each row's click, delete and duplicate listeners keep the position from their
                // last bind in onBindViewHolder. Both swapped rows must be bound again, or they act
                // on their old indices; clearView binds them once the drop ends, since a change
                // mid-drag ends it.
                return true;
            }

            @Override
            public void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Binds every row again rather than only the last two swapped, because a long drag
                // shifts each row it crosses.
                notifyDataSetChanged();
            }

            @Override
            public void onSwiped(final RecyclerView.ViewHolder viewHolder, int direction) {
                g8.h_2.f(viewHolder, "viewHolder");
            }
        };
        this.itemTouchHelper = new ItemTouchHelper(callback);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView rv) {
        g8.h_2.f(rv, "rv");
        // The helper only reacts to drags once attached, so a list that never attaches this
        // adapter cannot be reordered.
        itemTouchHelper.attachToRecyclerView(rv);
    }

    @Override
    public final void onBindViewHolder(TimerConfigViewHolder viewHolder, int position) {
        final TimerConfigViewHolder holder = viewHolder;
        final int p = position;

        // p must be inside items; every type but TABATA also needs a non-empty timeSelectedList,
        // because those cases read its first entry.
        Object item = this.items.get(p);
        g8.h_2.e(item, "mList[position]");
        final TimerObject itemsViewModel = (TimerObject) item;

        Resources resources;
        Resources.Theme theme;
        int id;
        Drawable background;
        Object firstTime;
        long time;
        // Each case sets the background, icon, title and subtitle visibility, because a recycled
        // row may have been bound to another type before.
        switch (itemsViewModel.getExercisesType()) {
            case FOR_TIME:
                resources = holder.parentLayout.getContext().getResources();
                theme = holder.parentLayout.getContext().getTheme();
                id = R.drawable.custom_row_bg;
                background = ResourcesCompat.getDrawable(resources, id, theme);
                holder.parentLayout.setBackground(background);
                holder.subTitle1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timer_icon, 0, 0, 0);
                holder.title.setText(itemsViewModel.getExercisesType().label);
                // FOR_TIME, AMRAP and REST show one time on subTitle1 and give subTitle and
                // subTitle2 the same visibility value; EMOM and TABATA set both to a different
                // value and fill them with text.
                holder.subTitle2.setVisibility(8);
                holder.subTitle.setVisibility(8);
                firstTime = itemsViewModel.getTimeSelectedList().get(0);
                g8.h_2.e(firstTime, "itemsViewModel.timeSelectedList[0]");
                time = ((Number) firstTime).longValue();
                holder.subTitle1.setText(
                        (String) IntervalGenerator.formatTime(time));
                break;
            case EMOM:
                resources = holder.parentLayout.getContext().getResources();
                theme = holder.parentLayout.getContext().getTheme();
                id = R.drawable.custom_row_bg;
                background = ResourcesCompat.getDrawable(resources, id, theme);
                holder.parentLayout.setBackground(background);
                holder.subTitle1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timer_icon, 0, 0, 0);
                holder.title.setText(itemsViewModel.getExercisesType().label);
                holder.subTitle2.setVisibility(0);
                holder.subTitle.setVisibility(0);
                firstTime = itemsViewModel.getTimeSelectedList().get(0);
                g8.h_2.e(firstTime, "itemsViewModel.timeSelectedList[0]");
                String interval = (String) IntervalGenerator.formatTime(((Number) firstTime).longValue());
                // Total EMOM time is the first interval times the number of entries: a first entry
                // of 60 with 10 entries passes 600 to setTimerHour, while the "Every" line shows
                // the single interval through formatTime.
                int rounds = itemsViewModel.getTimeSelectedList().size();
                holder.subTitle1.setText(
                        (String) IntervalGenerator.setTimerHour(((Number) itemsViewModel.getTimeSelectedList().get(0)).longValue() * (long) rounds));
                holder.subTitle.setText("Every" + "\t\t" + interval);
                holder.subTitle2.setText(itemsViewModel.getTimeSelectedList().size() + " rounds");
                break;
            case AMRAP:
                resources = holder.parentLayout.getContext().getResources();
                theme = holder.parentLayout.getContext().getTheme();
                id = R.drawable.custom_row_bg;
                background = ResourcesCompat.getDrawable(resources, id, theme);
                holder.parentLayout.setBackground(background);
                holder.subTitle1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timer_icon, 0, 0, 0);
                holder.title.setText(itemsViewModel.getExercisesType().label);
                holder.subTitle2.setVisibility(8);
                holder.subTitle.setVisibility(8);
                firstTime = itemsViewModel.getTimeSelectedList().get(0);
                g8.h_2.e(firstTime, "itemsViewModel.timeSelectedList[0]");
                time = ((Number) firstTime).longValue();
                holder.subTitle1.setText(
                        (String) IntervalGenerator.formatTime(time));
                break;
            case REST:
                resources = holder.parentLayout.getContext().getResources();
                theme = holder.parentLayout.getContext().getTheme();
                id = R.drawable.custom_row_rest_bg;
                background = ResourcesCompat.getDrawable(resources, id, theme);
                holder.parentLayout.setBackground(background);
                // REST changes the left icon; because every other case sets the timer icon again,
                // a row recycled from REST does not keep this one.
                holder.subTitle1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coffee, 0, 0, 0);
                holder.title.setText(itemsViewModel.getExercisesType().label);
                firstTime = itemsViewModel.getTimeSelectedList().get(0);
                g8.h_2.e(firstTime, "itemsViewModel.timeSelectedList[0]");
                time = ((Number) firstTime).longValue();
                holder.subTitle1.setText(
                        (String) IntervalGenerator.formatTime(time));
                holder.subTitle2.setVisibility(8);
                holder.subTitle.setVisibility(8);
                break;
            case TABATA:
                resources = holder.parentLayout.getContext().getResources();
                theme = holder.parentLayout.getContext().getTheme();
                id = R.drawable.custom_row_bg;
                background = ResourcesCompat.getDrawable(resources, id, theme);
                holder.parentLayout.setBackground(background);
                holder.subTitle1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timer_icon, 0, 0, 0);
                holder.title.setText(itemsViewModel.getExercisesType().label);
                holder.subTitle2.setVisibility(0);
                holder.subTitle.setVisibility(0);
                String roundsText = String.valueOf(itemsViewModel.getRounds());
                String workText = (String) IntervalGenerator.setTimerHour(itemsViewModel.getWork());
                String restText = (String) IntervalGenerator.setTimerHour(itemsViewModel.getRest());
                long work = itemsViewModel.getWork();
                // One TABATA round is work plus rest, and the total is rounds times that: 8 rounds
                // of 20 work and 10 rest give 8 × 30 = 240 for subTitle1.
                long roundTime = itemsViewModel.getRest() + work;
                holder.subTitle1.setText(
                        (String) IntervalGenerator.setTimerHour(itemsViewModel.getRounds() * roundTime));
                // subTitle shows work and rest with tabs around the slash, and subTitle2 shows the
                // round count, such as "8 rounds".
                holder.subTitle.setText(workText + "\t" + "/" + "\t" + restText);
                holder.subTitle2.setText(roundsText + " rounds");
                break;
        }

        // Each bind replaces the three listeners the holder had before, so a recycled row never
        // acts on the index of its previous item.
        ItemClickListener onClickListener = new ItemClickListener(this, p);
        holder.itemView.setOnClickListener(onClickListener);
        DeleteClickListener onDeleteListener = new DeleteClickListener(this, p);
        holder.remove.setOnClickListener(onDeleteListener);
        // The duplicate listener also gets the TimerObject itself, not only its index.
        InsertClickListener onDuplicateListener = new InsertClickListener(this, p, itemsViewModel);
        holder.duplicate.setOnClickListener(onDuplicateListener);
    }

    @Override
    public final TimerConfigViewHolder onCreateViewHolder(ViewGroup
                                                 parent, int
                                                 viewType) {
        g8.h_2.f(parent, "parent");

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutId = R.layout.timer_config_rv_row;
        // attachToRoot is false because RecyclerView adds the row itself; viewType is ignored
        // because every row uses the same layout.
        View itemView = inflater.inflate(layoutId, parent, false);

        return new TimerConfigViewHolder(itemView);
    }


    public static final class TimerConfigViewHolder
            extends RecyclerView.ViewHolder {
        public final View parentLayout;
        public final ImageView drag;
        public final ImageView duplicate;
        public final ImageView remove;
        public final TextView title;
        public final TextView subTitle;
        public final TextView subTitle1;
        public final TextView subTitle2;

        public TimerConfigViewHolder(View
                                             ItemView) {

            super(ItemView);
            g8.h_2.f(ItemView, "ItemView");

            // Each lookup must find a view of the expected class in timer_config_rv_row; an id
            // that points to another class fails its cast when the holder is built.
            View view1 = ItemView.findViewById(R.id.parent);
            g8.h_2.e(view1, "itemView.findViewById(R.id.parent)");
            parentLayout = view1;
            view1 = ItemView.findViewById(R.id.drag);
            g8.h_2.e(view1, "itemView.findViewById(R.id.drag)");

            drag = (ImageView) view1;
            view1 = ItemView.findViewById(R.id.duplicate);
            g8.h_2.e(view1, "itemView.findViewById(R.id.duplicate)");

            duplicate = (ImageView) view1;
            view1 = ItemView.findViewById(R.id.remove);
            g8.h_2.e(view1, "itemView.findViewById(R.id.remove)");
            remove = (ImageView) view1;
            view1 = ItemView.findViewById(R.id.title);
            g8.h_2.e(view1, "itemView.findViewById(R.id.title)");
            title = (TextView) view1;
            view1 = ItemView.findViewById(R.id.sub_title);
            g8.h_2.e(view1, "itemView.findViewById(R.id.sub_title)");
            subTitle = (TextView) view1;
            view1 = ItemView.findViewById(R.id.sub_title1);
            g8.h_2.e(view1, "itemView.findViewById(R.id.sub_title1)");
            subTitle1 = (TextView) view1;
            view1 = ItemView.findViewById(R.id.sub_title2);
            g8.h_2.e(view1, "itemView.findViewById(R.id.sub_title2)");
            subTitle2 = (TextView) view1;
        }
    }
}
