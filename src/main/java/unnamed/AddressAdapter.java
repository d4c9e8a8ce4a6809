/*
 * Fills a list of tappable TextViews, one per "display||location" entry. Each row shows the
 * display part, and a tap passes the whole entry to the listener.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The place list of the location page; each row shows the display part of its entry. */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressHolder> {

    /** Told which entry ("display||location") was tapped. */
    public interface OnItemClickListener {
        void onItemClick(String entry);
    }

    public List<String> data;
    public OnItemClickListener listener;

    public AddressAdapter(List<String> data) {
        // A null list becomes an empty one, so getItemCount can call size() on it.
        this.data = data != null ? data : new ArrayList<>();
    }

    public void setData(List<String> data) {
        // Stores the list as given and redraws every row.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // The padding is in pixels, not dp.
        text.setPadding(40, 30, 40, 30);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AddressHolder(text);
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, int position) {
        String entry = data.get(position);
        // The "||" is escaped because split takes a regex. Only the part before it is shown, with
        // "&&" turned into two spaces: "A&&B||X" shows "A  B".
        holder.text.setText(entry.split("\\|\\|")[0].replaceAll("&&", "  "));
        // With no listener set, taps are ignored.
        holder.text.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(entry);
            }
        });
    }

    public static class AddressHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public AddressHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
