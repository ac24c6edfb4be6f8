/*
 * Adapts the public items list of strings into RecyclerView rows. Each row is inflated from
 * highlight_row, and its root view is cast to a TextView that shows the string at the row's
 * position. The list is read on every bind and count, so code that changes items must notify the
 * adapter.
 */
package mobilityvideo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldetix.timerwodapp.R;

import java.util.ArrayList;

/** The highlights of the current exercise, one row each. */
public final class HighlightAdapter extends RecyclerView.Adapter<HighlightAdapter.Holder> {
    public ArrayList<String> items = new ArrayList<>();

    /** {@code kind} picks nothing: the list has one kind of row. */
    public HighlightAdapter(int kind) {
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.highlight_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
