/*
 * Maps the orientation helper's axis queries onto the vertical axis of a RecyclerView layout
 * manager. Main-axis sizes and positions add or subtract top and bottom margins, and the
 * cross-axis size adds left and right margins. Child start and end come from the top and bottom of
 * a transformed bounding box. Space and padding values are read straight from the layout manager's
 * fields and methods.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class VerticalOrientationHelper extends OrientationHelperBase {
    public VerticalOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager, null);
    }

    @Override // unnamed.OrientationHelperBase
    public final int getDecoratedMeasurement(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Example: E(view) of 100 with top and bottom margins of 8 each gives 116.
        return layoutManager.E(view) + params.topMargin + params.bottomMargin;
    }

    @Override // unnamed.OrientationHelperBase
    public final int getDecoratedMeasurementInOther(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Cross-axis counterpart, using left and right margins instead of top and bottom.
        return layoutManager.F(view) + params.leftMargin + params.rightMargin;
    }

    @Override
    // OrientationHelper
    public final int getEnd() {
        return this.layoutManager.q;
    }

    @Override
    // OrientationHelper
    public final int getEndPadding() {
        return this.layoutManager.p;
    }

    @Override
    // OrientationHelper
    public final int getStartAfterPadding() {
        return this.layoutManager.O();
    }

    @Override
    // OrientationHelper
    public final int getEndAfterPadding() {
        // End of usable space: q minus the N() padding.
        return this.layoutManager.q - this.layoutManager.N();
    }

    @Override
    // OrientationHelper
    public final int getStartMargin() {
        return this.layoutManager.N();
    }

    @Override
    // OrientationHelper
    public final void offsetChildren(int i) {
        this.layoutManager.a0(i);
    }

    @Override
    // OrientationHelper
    public final int getTotalSpace() {
        return this.layoutManager.o_2;
    }

    @Override
    // OrientationHelper
    public final int getRemainingSpace() {
        // Example: q of 1000, N() of 20 and O() of 30 leave 950.
        return this.layoutManager.q - this.layoutManager.N() - this.layoutManager.O();
    }

    @Override // unnamed.OrientationHelperBase
    public final int getDecoratedEnd(View view) {
        // Adds bottomMargin to G(view) to get the decorated end.
        return layoutManager.G(view) + ((RecyclerView.LayoutParams) view.getLayoutParams()).bottomMargin;
    }

    @Override // unnamed.OrientationHelperBase
    public final int getDecoratedStart(View view) {
        // Subtracts topMargin from D(view) to get the decorated start.
        return layoutManager.D(view) - ((RecyclerView.LayoutParams) view.getLayoutParams()).topMargin;
    }

    @Override // unnamed.OrientationHelperBase
    public final int getChildStart(View view) {
        // The shared tmpRect is overwritten by each call here and in getChildEnd, so its value
        // holds only until the next such call.
        this.layoutManager.getTransformedBoundingBox(view, true, this.tmpRect);
        return this.tmpRect.top;
    }

    @Override // unnamed.OrientationHelperBase
    public final int getChildEnd(View view) {
        this.layoutManager.getTransformedBoundingBox(view, true, this.tmpRect);
        return this.tmpRect.bottom;
    }
}
