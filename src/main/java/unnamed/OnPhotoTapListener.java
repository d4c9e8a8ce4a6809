/*
 * Callback for a tap on an ImageView, given x and y.
 */
package unnamed;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
