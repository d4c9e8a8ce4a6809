/*
 * Adapts a list of Device objects into equal-height cards built in code, each a vertical column of
 * name, value and unit. Binding stores the position in the card's tag and attaches a
 * TagClickListener that reports the tap to the ControlListener. That listener is set after
 * construction through setOnItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.app_base.init.lifaair.model.LetDevice;
import com.aldatix.lifaair.model.Device;

import java.util.List;

/**
 * The sensor cards of the control page (name, value, unit on the card's background). A tapped
 * card goes to the listener through TagClickListener, with its position as the view's tag.
 */
public class ControlPanel extends RecyclerView.Adapter<ControlPanel.CardHolder> {

    /** Handles a tapped card (see TagClickListener). */
    public interface ControlListener {
    }

    public final Context context;
    /**
     * The list is kept, not copied, so the caller must notify the adapter after changing it.
     */
    public final List<Device> devices;
    public final int screenHeight;
    public final LetDevice letDevice;
    /**
     * Null until setOnItemClickListener is called.
     */
    public ControlListener listener;

    public ControlPanel(Context context, List<Device> devices, int screenHeight, LetDevice letDevice) {
        this.context = context;
        this.devices = devices;
        this.screenHeight = screenHeight;
        this.letDevice = letDevice;
    }

    public void setOnItemClickListener(ControlListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        // Eight cards' height fits one screen.
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 8));
        return new CardHolder(card);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        Device device = devices.get(position);
        holder.nameText.setText(device.getName());
        holder.valueText.setText(device.getValue());
        holder.unitText.setText(device.getDw());
        // A bg of 0 means no background resource, so setBackgroundResource is skipped.
        if (device.getBg() != 0) {
            holder.itemView.setBackgroundResource(device.getBg());
        }
        // Holds the adapter position at bind time, which TagClickListener reads to identify the
        // card.
        holder.itemView.setTag(position);
        // A new listener is made on every bind, so a recycled holder never keeps an old one.
        holder.itemView.setOnClickListener(new TagClickListener(this));
    }

    /**
     * Creates the three TextViews and adds them in name, value, unit order, which fixes their
     * top-to-bottom order on the card.
     */
    public static class CardHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView valueText;
        public final TextView unitText;

        public CardHolder(LinearLayout card) {
            super(card);
            nameText = new TextView(card.getContext());
            valueText = new TextView(card.getContext());
            unitText = new TextView(card.getContext());
            card.addView(nameText);
            card.addView(valueText);
            card.addView(unitText);
        }
    }
}
