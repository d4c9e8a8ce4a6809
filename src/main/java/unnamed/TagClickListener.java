package unnamed;

import android.view.View;

import com.aldatix.lifaair.LIFAairControlActivity;

/**
 * Click handler for device cards whose view tag holds the device position as an Integer; a tag of
 * any other type fails the cast.
 */
public class TagClickListener implements View.OnClickListener {
    public final ControlPanel host;

    public TagClickListener(ControlPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ControlPanel.ControlListener l = host.listener;
        int device_position = (int) v.getTag();
        // Assumes the host's listener is a ControlHandler; any other implementation throws
        // ClassCastException here.
        ControlHandler controlHandler = (ControlHandler) l;
        if (LIFAairControlActivity.isHuaweiMha(controlHandler.activity)) {
            LIFAairControlActivity controlActivity = controlHandler.activity;
            // only one flip animation at a time
            if (controlActivity.flipAllowed) {
                // Clearing the flag blocks further flips until something sets flipAllowed back to
                // true; while it is false, clicks are ignored.
                controlActivity.flipAllowed = false;
                boolean[] mIsBack = {true};
                // Pivot at the view centre, e.g. a 300x200 card rotates about (150.0, 100.0).
                float centerX = v.getWidth() / 2.0f;
                float centerY = v.getHeight() / 2.0f;
                FlipAnimation rotation = new FlipAnimation(centerX, centerY, false );
                rotation.flipAnimationListener = new FlipAnimationListener(controlActivity,mIsBack,device_position);
                v.startAnimation(rotation);
            }
        }else
            controlHandler.activity.flipDeviceCard(v,device_position);
    }
}
