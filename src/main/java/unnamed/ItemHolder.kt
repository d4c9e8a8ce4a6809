/*
 * RecyclerView holder that caches view lookups by id in a SparseArray, so each view is searched
 * for in the row only once. setTextAt returns the holder, so calls can be chained.
 */
package unnamed

import android.util.SparseArray
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

open class ItemHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
    @JvmField
    val viewCache: SparseArray<View> = SparseArray()

    @JvmField
    val rootView: View = convertView

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(id: Int): T {
        // A null result is cached as well, but get still returns null for it, so a missing id is
        // looked up again on every call.
        var view: View? = viewCache.get(id)
        if (view == null) {
            view = rootView.findViewById(id)
            viewCache.put(id, view)
        }
        return view as T
    }

    fun setTextAt(id: Int, text: CharSequence): ItemHolder {
        findView<TextView>(id).text = text
        return this
    }

}
