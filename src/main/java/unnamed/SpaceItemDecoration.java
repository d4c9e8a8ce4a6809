/*
 * One Rect, kept by reference, supplies the offsets that getItemOffsets copies into each item's
 * outRect.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The same space (in px) around every item of a list. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final Rect space;

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        this(new Rect(left, top, right, bottom));
    }

    public SpaceItemDecoration(Rect space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring offsets add up: with top 8 and bottom 8, two adjacent items sit 16 px
        // apart.
        outRect.set(space);
    }
}
