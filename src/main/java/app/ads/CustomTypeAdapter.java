/*
 * Shows a read-only list of timers, one row per TimerObject, each with a title and a subtitle.
 * onCreateViewHolder inflates the one row layout and wraps it in CustomTypeViewHolder, which looks
 * up both text views once. onBindViewHolder then builds the subtitle text from the timer's
 * exercise type. The adapter holds the caller's list object itself, so edits to that list appear
 * only after the caller notifies the adapter.
 */
package app.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import intervals.IntervalGenerator;
import androidx.recyclerview.widget.RecyclerView;

import com.meldetix.timerwodapp.R;
import com.meldetix.timerwodapp.roomDb.TimerObject;

import java.util.ArrayList;

public final class CustomTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same ArrayList object passed to the constructor; the row count and every bind read it
     * directly.
     */
    public final ArrayList<TimerObject> items;

    public CustomTypeAdapter(ArrayList<TimerObject> mList) {
        super();

        g8.h_2.f(mList, "mList");
        this.items = mList;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Same rule as the editable list: every type except TABATA reads the first timeSelectedList
     * entry, so an empty list throws. Any other type shows its label alone, so a recycled row keeps
     * no earlier text.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a CustomTypeViewHolder.
        CustomTypeViewHolder holder = (CustomTypeViewHolder) viewHolder;

        Object item = this.items.get(position);
        g8.h_2.e(item, "mList[position]");
        switch (((TimerObject) item).getExercisesType()){
            case FOR_TIME:
                // Every case builds the title the same way, so FOR_TIME gives "FOR TIME/ " and
                // TABATA gives "TABATA/ ".
                holder.title.setText(((TimerObject) item).getExercisesType().label+"/ ");
                Object firstTime = ((TimerObject) item).getTimeSelectedList().get(0);
                g8.h_2.e(firstTime, "itemsViewModel.timeSelectedList[0]");
                long time = ((Number)firstTime).longValue();
                holder.subTitle.setText((String)IntervalGenerator.formatTime(time));

                break;
            case EMOM:

                // EMOM takes the first entry as the interval for every round and the list size as
                // the round count: ten entries show "Every", a tab, the first entry formatted,
                // then " for 10 rounds".
                String interval = (String)IntervalGenerator.formatTime(((Number) ((TimerObject) item).getTimeSelectedList().get(0)
                        ).longValue());
                holder.title.setText(((TimerObject) item).getExercisesType().label+"/ ");
                StringBuilder builder = new StringBuilder();
                holder.subTitle.setText(builder.append("Every").append("\t").append(interval).append(" for ").append(((TimerObject) item).getTimeSelectedList().size()).append(" rounds").toString());

                break;
            case AMRAP:

                holder.title.setText(((TimerObject) item).getExercisesType().label+"/ ");
                firstTime = ((TimerObject) item).getTimeSelectedList().get(0);
                g8.h_2.e(firstTime, "itemsViewModel.timeSelectedList[0]");
                time = ((Number)firstTime).longValue();
                holder.subTitle.setText((String)IntervalGenerator.formatTime(time))
                ;
                break;
            case REST:

                holder.title.setText(((TimerObject) item).getExercisesType().label+"/ ");
            firstTime = ((TimerObject) item).getTimeSelectedList().get(0);
            g8.h_2.e(firstTime, "itemsViewModel.timeSelectedList[0]");
            time = ((Number)firstTime).longValue();
                holder.subTitle.setText((String)IntervalGenerator.formatTime(time));
                break;
            case TABATA:

                // TABATA reads the rounds, work and rest fields instead of timeSelectedList, so it
                // is the one case that works with an empty list; 8 rounds show as "8 X", a tab,
                // then work and rest through setTimerHour joined by "/".
                String rounds = String.valueOf(((TimerObject) item).getRounds());
                holder.title.setText(((TimerObject) item).getExercisesType().label+"/ ");
                builder = new StringBuilder(rounds);
                builder.append(" X \t ").append((String)IntervalGenerator.setTimerHour(((TimerObject)item).getWork())).append("/").append((String)IntervalGenerator.setTimerHour(((TimerObject)item).getRest()));

                holder.subTitle.setText(builder.toString())
                ;
                break;
            default:
                holder.title.setText(((TimerObject) item).getExercisesType().label+"/ ");
                holder.subTitle.setText("");
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflated with attachToRoot false, since RecyclerView adds the row to the parent itself;
        // viewType is ignored because there is only one row layout.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_type_row, viewGroup, false);
        g8.h_2.e(view, "view");
        return new CustomTypeViewHolder(view);
    }

    public static final class CustomTypeViewHolder
            extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView subTitle;

        public CustomTypeViewHolder(View
                                             view) {
            super(view);
            // Looked up once per holder so that binds only set text; a view at these ids that is
            // not a TextView fails the cast here.
            View found = view.findViewById(R.id.title);
            g8.h_2.e(found, "view.findViewById(R.id.title)");
            title = (TextView) found;
            found = view.findViewById(R.id.sub_title);
            g8.h_2.e(found, "view.findViewById(R.id.sub_title)");
            subTitle = (TextView) found;
        }
    }
}
