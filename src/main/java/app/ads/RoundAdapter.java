/*
 * Shows a list of round durations in milliseconds, one row per round. Each row has a 1-based round
 * number and an mm:ss time, and from the second row on the signed change against the round before.
 * Rows alternate a dark and a transparent background. The change text is orange for an increase,
 * green for a decrease and gray for none. The list is the caller's own ArrayList, read at each
 * bind.
 */
package app.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meldetix.timerwodapp.R;

import java.util.ArrayList;

public final class RoundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<Long> items;

    public RoundAdapter(ArrayList<Long> mList)
    {
        super();
        this.items = mList;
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
        RoundViewHolder viewHolder = ((RoundViewHolder) holder);
        View rowView = viewHolder.rowView;
        // Even positions get black_light, so the first row is dark.
        if ((position % 2) == 0) {
            rowView.setBackgroundResource(R.color.black_light);
        } else {
            rowView.setBackgroundResource(R.color.transparent);
        }
        TextView roundNumView = viewHolder.roundNumView;
        roundNumView.setText(roundNumView.getContext().getString(R.string.round) + "  " + (position + 1));
        long roundTime = this.items.get(position).longValue();
        long minuteMillis = 60000;
        // 125000 ms gives 2 minutes and 125 seconds, shown as 02:05. Past 99 minutes, %02d simply
        // widens.
        long minutes = roundTime / minuteMillis;
        long secondMillis = 1000;
        long seconds = roundTime / secondMillis;
        long secondsPerMinute = 60;
        String timeText = String.format("%02d:%02d", Long.valueOf(minutes), Long.valueOf(seconds - secondsPerMinute * minutes));
        viewHolder.roundTimeView.setText(timeText);
        String sign = "";
        TextView compareView = viewHolder.compareView;
        // Row 0 has no previous round, so its compare text is cleared.
        if (position > 0) {
            // Difference to the previous round
            long difference = this.items.get(position).longValue() - this.items.get(position - 1).longValue();
            // The raw difference keeps its sign for choosing the prefix and color, while
            // difference becomes its absolute value for the text.
            long signedDifference = difference;
            if (signedDifference < 0L) {
                difference *= -1L;
            }
            if (signedDifference < 0L) {
                sign = "-";
            } else if (signedDifference > 0L) {
                sign = "+";
            }
            String compareText;
            // Branch order matters: a whole number of minutes is checked before the seconds case,
            // so +60000 shows +1 mins. Below a minute, seconds truncate, so +500 ms shows +0 sec
            // and -45000 shows -45 sec. Anything else, such as +95000, shows +01:35 mins.
            if (difference == 0L) {
                compareText = "0 sec";
            } else if (difference % minuteMillis == 0L) {
                compareText = new StringBuilder(sign).append(difference / minuteMillis).append(" mins").toString();
            } else if (difference < 60000L) {
                compareText = new StringBuilder(sign).append(difference / secondMillis).append(" sec").toString();
            } else {
                long differenceMinutes = difference / minuteMillis;
                long differenceSeconds = difference / secondMillis - secondsPerMinute * differenceMinutes;
                StringBuilder builder = new StringBuilder(sign);
                String formatted = String.format("%02d:%02d", Long.valueOf(differenceMinutes), Long.valueOf(differenceSeconds));
                compareText = builder.append(formatted).append(" mins").toString();
            }
            compareView.setText(compareText);
            // Color follows the sign of the raw difference, not the absolute value used for the
            // text.
            if (signedDifference > 0L) {
                compareView.setTextColor(ContextCompat.getColor(compareView.getContext(), R.color.orange));
            } else if (signedDifference < 0L) {
                compareView.setTextColor(ContextCompat.getColor(compareView.getContext(), R.color.green));
            } else {
                compareView.setTextColor(ContextCompat.getColor(compareView.getContext(), R.color.gray_light));
            }
        } else {
            // Only the text is cleared here, and the color from an earlier bind stays on a
            // recycled row.
            compareView.setText("");
        }
        return;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // With attachToRoot false, the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.show_round_row, viewGroup, false);
        return new RoundViewHolder(view);
    }

    public static final class RoundViewHolder extends RecyclerView.ViewHolder {
        public final TextView roundNumView;
        public final TextView roundTimeView;
        public final TextView compareView;
        public final View rowView;

        public RoundViewHolder(View view)
        {
            super(view);
            // Looks up the three text views and the row's parent view once, so each bind reuses
            // them.
            this.roundNumView = (TextView) view.findViewById(R.id.round_num);
            this.roundTimeView = (TextView) view.findViewById(R.id.round_time);
            this.compareView = (TextView) view.findViewById(R.id.round_compare);
            this.rowView = view.findViewById(R.id.parent);
        }
    }
}
