/*
 * Cancel hook for one fragment: on a cancel signal it detaches any view still animating away and
 * clears that view's animation, then drops the fragment's animator, so a cancelled transition
 * leaves neither behind.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

public class FragmentCancelListener implements CancellationHandle.CancelSignal {
    public final Fragment fragment;

    public FragmentCancelListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        // Stop any running exit animation and drop the animator
        if (this.fragment.getAnimatingAway() != null) {
            View view = this.fragment.getAnimatingAway();
            this.fragment.setAnimatingAway(null);
            view.clearAnimation();
        }
        this.fragment.setAnimator(null);
    }
}
