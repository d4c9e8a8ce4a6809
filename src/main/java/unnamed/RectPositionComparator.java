/*
 * Orders items by their screen bounds: top edge first, then left, bottom and right, with
 * reverseOrder flipping only the left and right comparisons. Bounds come from rectProvider, cast
 * to RectBoundsProvider, which writes into two Rects reused on every call, so one instance must
 * not serve concurrent sorts.
 */
package unnamed;

import android.graphics.Rect;

import java.util.Comparator;

public class RectPositionComparator<T> implements Comparator<T> {
    public final Rect firstRect = new Rect();
    public final Rect secondRect = new Rect();
    public final boolean reverseOrder;
    public final TypedMarker<T> rectProvider;

    public RectPositionComparator(boolean reverseOrder, TypedMarker<T> rectProvider) {
        this.reverseOrder = reverseOrder;
        this.rectProvider = rectProvider;
    }

    @Override
    public int compare(T first, T second) {
        Rect a = firstRect;
        Rect b = secondRect;
        ((RectBoundsProvider) rectProvider).getBounds(first, a);
        ((RectBoundsProvider) rectProvider).getBounds(second, b);
        // Example: equal tops, lefts 5 and 20 give -1, or 1 with reverseOrder.
        if (a.top < b.top) {
            return -1;
        } else if (a.top > b.top) {
            return 1;
        } else if (a.left < b.left) {
            return reverseOrder ? 1 : -1;
        } else if (a.left > b.left) {
            return reverseOrder ? -1 : 1;
        } else if (a.bottom < b.bottom) {
            return -1;
        } else if (a.bottom > b.bottom) {
            return 1;
        } else if (a.right < b.right) {
            return reverseOrder ? 1 : -1;
        } else if (a.right > b.right) {
            return reverseOrder ? -1 : 1;
        }
        return 0;
    }
}
