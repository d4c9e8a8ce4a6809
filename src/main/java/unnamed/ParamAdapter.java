package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.humidifier.bean.ShowPoints;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of measured values under the disinfector panel's big value. A tap on a row swaps it
 * with the big value (the panel does that through the listener).
 */
public class ParamAdapter extends RecyclerView.Adapter<ParamAdapter.ParamHolder> {
    public final Context context;
    /** Whether a tap on a row reaches the listener. */
    public final boolean clickable;
    /**
     * setData replaces this reference without copying, so addPoint and updatePoint change the
     * caller's list.
     */
    public List<ShowPoints> points = new ArrayList<>();
    /**
     * setPowerOn does not rebind rows, so shown values change only on the next bind.
     */
    public boolean powerOn = true;
    public ParamClickListener listener;

    public interface ParamClickListener {
        void onParamClick(ShowPoints point, int position);
    }

    public ParamAdapter(Context context, boolean clickable) {
        this.context = context;
        this.clickable = clickable;
    }

    public void setData(List<ShowPoints> points) {
        this.points = points;
        notifyDataSetChanged();
    }

    /** Updates the row of the point's index, or adds a row when the index is not listed yet. */
    public void addPoint(ShowPoints point) {
        // Rows are matched by getIndex, not by position, so an updated point keeps its row.
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).getIndex() == point.getIndex()) {
                points.set(i, point);
                notifyItemChanged(i);
                return;
            }
        }
        points.add(point);
        notifyItemInserted(points.size() - 1);
    }

    /** Puts point at position (the swap with the big value). */
    public void updatePoint(int position, ShowPoints point, RecyclerView.Adapter<?> adapter) {
        // Notifies the adapter passed in, not this one, so the caller chooses which list redraws.
        points.set(position, point);
        adapter.notifyItemChanged(position);
    }

    public void setPowerOn(boolean powerOn) {
        this.powerOn = powerOn;
    }

    public void setOnParamClickListener(ParamClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ParamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParamHolder(LayoutInflater.from(context).inflate(R.layout.item_disinfect_param, parent, false));
    }

    @Override
    public void onBindViewHolder(ParamHolder holder, int position) {
        ShowPoints point = points.get(position);
        holder.nameText.setText(point.getName());
        holder.unitText.setText(point.getUnit());
        // -101: the device reports a fault; -102 or power off: no value
        if (point.getValue() == -101) {
            holder.valueText.setText(StringResourceIds.device_trouble);
            holder.unitText.setVisibility(View.INVISIBLE);
        } else if (point.getValue() == -102 || !powerOn) {
            holder.valueText.setText("=");
            holder.unitText.setVisibility(View.INVISIBLE);
        } else {
            holder.valueText.setText(String.valueOf(point.getValue()));
            holder.unitText.setVisibility(View.VISIBLE);
        }
        // point is fixed at bind time, but the position is read at tap time. It is -1 while the
        // row is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (clickable && powerOn && listener != null) {
                listener.onParamClick(point, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    public static class ParamHolder extends RecyclerView.ViewHolder {
        public final TextView valueText;
        public final TextView unitText;
        public final TextView nameText;

        public ParamHolder(View v) {
            super(v);
            valueText = v.findViewById(HumidifierViewIds.value_tv);
            unitText = v.findViewById(HumidifierViewIds.unit_tv);
            nameText = v.findViewById(HumidifierViewIds.item_content_tv);
        }
    }
}
