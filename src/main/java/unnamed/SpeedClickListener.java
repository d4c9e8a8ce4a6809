package unnamed;

import android.view.View;

/** A tapped speed row becomes the selected speed and is reported to the adapter's listener. */
public class SpeedClickListener implements View.OnClickListener {
    public final SpeedAdapter adapter;
    public final int position;

    public SpeedClickListener(SpeedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The selection changes before the listener runs, so the listener sees the new speed.
        // position is the one given when this listener was made.
        adapter.setSpeed(position);
        if (adapter.getListener() != null) {
            adapter.getListener().onItemClick(position);
        }
    }
}
