/*
 * Finishes a card flip by changing the activity's shared state: the devices list, centerDevice,
 * the adapter row and flipAllowed. isBack is a one-element array, so the flip-side flag it toggles
 * stays shared with the code that created the listener.
 */
package unnamed;

import android.view.animation.Animation;

import com.aldatix.lifaair.LIFAairControlActivity;
import com.aldatix.lifaair.model.Device;

/**
 * When a card's flip ends, the card and the centre value swap places and further flips are
 * allowed again.
 */
public class FlipAnimationListener implements Animation.AnimationListener {
    public final LIFAairControlActivity activity;
    public final boolean[] isBack;
    public final int position;

    public FlipAnimationListener(LIFAairControlActivity activity, boolean[] isBack, int position) {
        this.activity = activity;
        this.isBack = isBack;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The card must be read before set overwrites its slot with the old centre device.
        Device card = activity.devices.get(position);
        activity.devices.set(position, activity.centerDevice);
        activity.centerDevice = card;
        activity.deviceAdapter.notifyItemChanged(position);
        activity.refreshCenterDevice();
        isBack[0] = !isBack[0];
        activity.flipAllowed = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
