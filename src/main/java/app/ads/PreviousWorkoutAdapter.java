/*
 * Lists PreviousWorkout entries as rows showing the entry's date as dd/MM/yy and its time as
 * HH:mm, both in the device's default time zone. Each bind attaches a RowClickListener that passes
 * the row's position to the listener's onRowClicked. The adapter reads the caller's list directly
 * at every count and bind.
 */
package app.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldetix.timerwodapp.R;
import com.meldetix.timerwodapp.activitys.AddWorkoutActivity;
import com.meldetix.timerwodapp.roomDb.PreviousWorkout;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

public final class PreviousWorkoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<PreviousWorkout> items;
    public final TimerConfigListener listener;

    /**
     * Stores the caller's list itself, so edits to it appear after a notify. The activity is kept
     * as the TimerConfigListener that receives row clicks.
     */
    public PreviousWorkoutAdapter(ArrayList mList, AddWorkoutActivity listener)
    {
        super();
        this.items = mList;
        this.listener = listener;
        return;
    }

    @Override
    public final int getItemCount()
    {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        PreviousWorkoutViewHolder viewHolder = ((PreviousWorkoutViewHolder) holder);
        // A new RowClickListener per bind captures this position, so a row that shifts without a
        // rebind still reports its old position.
        viewHolder.itemView.setOnClickListener(new RowClickListener(this, position));
        PreviousWorkout item = this.items.get(position);
        // Both values come from the same instant in the same zone, so the shown date and time
        // always match each other.
        LocalDate date = item.getDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDateTime time = item.getDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
        viewHolder.dateView.setText(date.format(DateTimeFormatter.ofPattern("dd/MM/yy")));
        viewHolder.timeView.setText(time.format(DateTimeFormatter.ofPattern("HH:mm")));
        return;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // With attachToRoot false, the RecyclerView adds the view itself while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.previous_workout_row, viewGroup, false);
        return new PreviousWorkoutViewHolder(view);
    }

    public static final class PreviousWorkoutViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final TextView timeView;
        public final View rowView;

        public PreviousWorkoutViewHolder(View view)
        {
            super(view);
            this.dateView = (TextView) view.findViewById(R.id.date);
            this.timeView = (TextView) view.findViewById(R.id.time);
            this.rowView = view.findViewById(R.id.parent);
        }
    }
}
