/*
 * GridLayoutManager span lookup that passes the layout manager, the wrapped lookup and the
 * position to spanFunction, then converts its Number result to an Int span size.
 */
package unnamed

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpanSizeLookupWrapper internal constructor(
        @JvmField val spanFunction: TernaryFunction,
        @JvmField val layoutManager: RecyclerView.LayoutManager,
        @JvmField val delegate: GridLayoutManager.SpanSizeLookup
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int = (spanFunction.apply(layoutManager, delegate, position) as Number).toInt()

}
