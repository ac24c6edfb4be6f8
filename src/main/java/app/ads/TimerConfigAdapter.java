package app.ads;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.q_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.n;

import com.meldetix.timerwodapp.R;
import com.meldetix.timerwodapp.roomDb.TimerObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds the list it was given, not a copy, so swaps made while dragging also reorder the caller's
 * list.
 */
public final class TimerConfigAdapter extends RecyclerView.e_2 {
    public final TimerConfigListener listener;
    public final ArrayList<TimerObject> items;
    public final n itemTouchHelper;

    /**
     * Only the listener is checked here; itemList must be non-null before a() or f() run, since
     * both read items directly.
     */
    public TimerConfigAdapter(ArrayList<TimerObject> itemList, TimerConfigListener
                                      customAdapterListener) {

        g8.h_2.f(customAdapterListener, "customAdapterListener");
        this.items = itemList;
        this.listener = customAdapterListener;

        // Only the move hook changes data; the other override only checks its argument and leaves
        // the rows as they are.
        n.g_2 callback = new n.g_2() {

            @Override
            public void e(final RecyclerView
                                  recyclerView,
                          final RecyclerView.b0_2 viewHolder,
                          final RecyclerView.b0_2 target) {
                g8.h_2.f(recyclerView, "recyclerView");
                g8.h_2.f(viewHolder, "viewHolder");
                final int xPosition = viewHolder.c();
                final int yPosition = target.c();
                // The data is swapped before the positions are passed on, so a rebind reads the
                // new order. Dragging row 0 onto row 1 of [A, B, C] gives [B, A, C].
                Collections.swap(items, xPosition, yPosition);
                TimerConfigAdapter.this.a.c(xPosition, yPosition);
                // Each row's click, delete and duplicate listeners keep the position from their
                // last bind in f. Both swapped rows must be bound again, or they act on their old
                // indices.
                TimerConfigAdapter.this.a.d(xPosition, 1, (Object) null);
                TimerConfigAdapter.this.a.d(yPosition, 1, (Object) null);
            }

            @Override
            public void f(final RecyclerView.b0_2 viewHolder) {
                g8.h_2.f(viewHolder, "viewHolder");
            }
        };
        this.itemTouchHelper = new n(callback);
    }

    /**
     * The row count is the list size, so an empty list shows no rows.
     */
    @Override
    public int a() {
        return items.size();
    }

    @Override
    public final void e(RecyclerView rv) {
        g8.h_2.f(rv, "rv");
        n touchHelper = itemTouchHelper;
        RecyclerView attached = touchHelper.r;
        if (attached != rv) {
            RecyclerView.q_2 touchListener = touchHelper.z;
            if (attached != null) {
                // detach the helper from the previously attached RecyclerView
                attached.W(touchHelper);
                RecyclerView previous = touchHelper.r;
                previous.F.remove(touchListener);
                if (previous.G == touchListener) {
                    previous.G = null;
                }
                ArrayList childListeners = com.meldetix.timerwodapp.R;
                if (childListeners != null) {
                    childListeners.remove(touchHelper);
                }
                ArrayList recoverAnimations = touchHelper.p;
                int size = recoverAnimations.size();
                while (--size >= 0) {
                    RecyclerView.b0_2 animatedHolder = ((n.f_2) recoverAnimations.get(0)).e;
                    n.d_2.a(animatedHolder);
                }
                // The pending list is emptied after the loop, so holders from the old view are not
                // carried over.
                recoverAnimations.clear();
                touchHelper.w = null;
                // The tracker is recycled and nulled so it is not reused on the new view. A
                // recycled VelocityTracker must not be touched again.
                VelocityTracker velocityTracker = touchHelper.t;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    touchHelper.t = null;
                }
                n.e_2 gestureListener = touchHelper.y;
                if (gestureListener != null) {
                    gestureListener.a = false;
                    touchHelper.y = null;
                }
                if (touchHelper.x != null) {
                    touchHelper.x = null;
                }
            }
            // attach the helper to the new RecyclerView
            touchHelper.r = rv;
            Resources resources = rv.getResources();
            // Both thresholds come from rv's resources, so they follow the new view's screen
            // density.
            touchHelper.f = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
            touchHelper.g = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
            touchHelper.q = ViewConfiguration.get(touchHelper.r.getContext()).getScaledTouchSlop();
            touchHelper.r.g(touchHelper);
            touchHelper.r.F.add(touchListener);
            RecyclerView current = touchHelper.r;
            // The list is created on first attach; later attaches append to the same list.
            if (com.meldetix.timerwodapp.R == null) {
                com.meldetix.timerwodapp.R = new ArrayList<>();
            }
            com.meldetix.timerwodapp.R.add(touchHelper);
            // A new listener and detector are built for each attach, since the previous ones were
            // dropped above.
            touchHelper.y = touchHelper.new e_2();
            touchHelper.x = new m0.e_2(touchHelper.r.getContext(), touchHelper.y);
        }
    }

    /**
     * Binds one row from items[position]. Every type except TABATA reads the first entry of
     * timeSelectedList, so an empty list throws IndexOutOfBoundsException. CUSTOM, PRE_RUNNING and
     * DEFAULT match no case, and the recycled holder keeps its previous text, background and
     * visibility.
     */
    @Override
    public final void f(RecyclerView.b0_2 viewHolder, int position) {
        final TimerConfigViewHolder holder = (TimerConfigViewHolder) viewHolder;
        final int p = position;

        Object item = this.items.get(p);
        g8.h_2.e(item, "mList[position]");
        final TimerObject itemsViewModel = (TimerObject) item;

        Resources resources;
        Resources.Theme theme;
        int id;
        Drawable background;
        Object firstTime;
        long time;
        switch (itemsViewModel.getExercisesType()) {
            case FOR_TIME:
                resources = holder.parentLayout.getContext().getResources();
                theme = holder.parentLayout.getContext().getTheme();
                id = R.drawable.custom_row_bg;
                background = d0.f_2.a_2.a(resources, id, theme);
                holder.parentLayout.setBackground(background);
                holder.subTitle1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timer_icon, 0, 0, 0);
                holder.title.setText(itemsViewModel.getExercisesType().label);
                // 8 is View.GONE and 0 is View.VISIBLE. Holders are recycled, so each branch sets
                // both extra lines explicitly.
                holder.subTitle2.setVisibility(8);
                holder.subTitle.setVisibility(8);
                firstTime = itemsViewModel.getTimeSelectedList().get(0);
                g8.h_2.e(firstTime, "itemsViewModel.timeSelectedList[0]");
                time = ((Number) firstTime).longValue();
                holder.subTitle1.setText(
                        (String) q_2.p(time));
                break;
            case EMOM:
                resources = holder.parentLayout.getContext().getResources();
                theme = holder.parentLayout.getContext().getTheme();
                id = R.drawable.custom_row_bg;
                background = d0.f_2.a_2.a(resources, id, theme);
                holder.parentLayout.setBackground(background);
                holder.subTitle1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timer_icon, 0, 0, 0);
                holder.title.setText(itemsViewModel.getExercisesType().label);
                holder.subTitle2.setVisibility(0);
                holder.subTitle.setVisibility(0);
                firstTime = itemsViewModel.getTimeSelectedList().get(0);
                g8.h_2.e(firstTime, "itemsViewModel.timeSelectedList[0]");
                String interval = (String) q_2.p(((Number) firstTime).longValue());
                // The number of entries is the round count, and only the first entry is used as
                // the interval. An interval of 60 with 10 entries gives a total of 600.
                int rounds = itemsViewModel.getTimeSelectedList().size();
                holder.subTitle1.setText(
                        (String) q_2.o(((Number) itemsViewModel.getTimeSelectedList().get(0)).longValue() * (long) rounds));
                holder.subTitle.setText("Every" + "\t\t" + interval);
                holder.subTitle2.setText(itemsViewModel.getTimeSelectedList().size() + " rounds");
                break;
            case AMRAP:
                resources = holder.parentLayout.getContext().getResources();
                theme = holder.parentLayout.getContext().getTheme();
                id = R.drawable.custom_row_bg;
                background = d0.f_2.a_2.a(resources, id, theme);
                holder.parentLayout.setBackground(background);
                holder.subTitle1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timer_icon, 0, 0, 0);
                holder.title.setText(itemsViewModel.getExercisesType().label);
                holder.subTitle2.setVisibility(8);
                holder.subTitle.setVisibility(8);
                firstTime = itemsViewModel.getTimeSelectedList().get(0);
                g8.h_2.e(firstTime, "itemsViewModel.timeSelectedList[0]");
                time = ((Number) firstTime).longValue();
                holder.subTitle1.setText(
                        (String) q_2.p(time));
                break;
            case REST:
                resources = holder.parentLayout.getContext().getResources();
                theme = holder.parentLayout.getContext().getTheme();
                id = R.drawable.custom_row_rest_bg;
                background = d0.f_2.a_2.a(resources, id, theme);
                holder.parentLayout.setBackground(background);
                // REST differs from FOR_TIME only in its background and icon.
                holder.subTitle1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coffee, 0, 0, 0);
                holder.title.setText(itemsViewModel.getExercisesType().label);
                firstTime = itemsViewModel.getTimeSelectedList().get(0);
                g8.h_2.e(firstTime, "itemsViewModel.timeSelectedList[0]");
                time = ((Number) firstTime).longValue();
                holder.subTitle1.setText(
                        (String) q_2.p(time));
                holder.subTitle2.setVisibility(8);
                holder.subTitle.setVisibility(8);
                break;
            case TABATA:
                resources = holder.parentLayout.getContext().getResources();
                theme = holder.parentLayout.getContext().getTheme();
                id = R.drawable.custom_row_bg;
                background = d0.f_2.a_2.a(resources, id, theme);
                holder.parentLayout.setBackground(background);
                holder.subTitle1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timer_icon, 0, 0, 0);
                holder.title.setText(itemsViewModel.getExercisesType().label);
                holder.subTitle2.setVisibility(0);
                holder.subTitle.setVisibility(0);
                // TABATA reads rounds, work and rest from their own fields, not from
                // timeSelectedList. The total is rounds × (work + rest), so 8 × (20 + 10) = 240,
                // computed as a long.
                String roundsText = String.valueOf(itemsViewModel.getRounds());
                String workText = (String) q_2.o(itemsViewModel.getWork());
                String restText = (String) q_2.o(itemsViewModel.getRest());
                long work = itemsViewModel.getWork();
                long roundTime = itemsViewModel.getRest() + work;
                holder.subTitle1.setText(
                        (String) q_2.o(itemsViewModel.getRounds() * roundTime));
                holder.subTitle.setText(workText + "\t" + "/" + "\t" + restText);
                holder.subTitle2.setText(roundsText + " rounds");
                break;
        }

        // The listeners are rebuilt on every bind and capture p, the position at bind time.
        LongClickDragListener onDragListener = new LongClickDragListener(this, holder);
        holder.drag.setOnLongClickListener(onDragListener);
        ItemClickListener onClickListener = new ItemClickListener(this, p);
        holder.a.setOnClickListener(onClickListener);
        DeleteClickListener onDeleteListener = new DeleteClickListener(this, p);
        holder.remove.setOnClickListener(onDeleteListener);
        InsertClickListener onDuplicateListener = new InsertClickListener(this, p, itemsViewModel);
        holder.duplicate.setOnClickListener(onDuplicateListener);
    }

    /**
     * parent supplies the layout params only; false keeps the row unattached so the list can add
     * it itself.
     */
    @Override
    public final TimerConfigViewHolder g(RecyclerView
                                                 parent, int
                                                 viewType) {
        g8.h_2.f(parent, "parent");

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutId = R.layout.timer_config_rv_row;
        View itemView = inflater.inflate(layoutId, parent, false);

        return new TimerConfigViewHolder(itemView);
    }


    /**
     * Looks each view up once so binding does not search the tree again. Each id must exist in the
     * row layout with the type it is cast to, or the constructor throws.
     */
    public static final class TimerConfigViewHolder
            extends RecyclerView.b0_2 {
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
