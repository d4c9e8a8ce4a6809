/*
 * Runs autocomplete queries for a host view. performFiltering queries the host's search source on
 * the filter's worker thread and wraps the cursor in FilterResults, and publishResults passes a
 * new cursor to the host's swapCursor. The one owner field is cast to both AutoCompleteView and
 * BaseCursorAdapter, so the owner must be both or a ClassCastException follows.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;

public class CursorFilter extends Filter {
    public CursorFilterHost owner;

    public CursorFilter(CursorFilterHost owner) {
        this.owner = owner;
    }
    
    @Override
    public CharSequence convertResultToString(Object resultValue) {
        AutoCompleteView host = (AutoCompleteView)owner;
        Cursor cursor = (Cursor)resultValue;
        return host.convertToString(cursor);
    }
    
    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        AutoCompleteView host = (AutoCompleteView)owner;
        Cursor cursor = null;
        if (host == null) throw new NullPointerException();
        final String pattern = (constraint == null) ? "": constraint.toString();
        // The query runs only when the drop-down and its window are both visible; otherwise the
        // results are empty with count 0.
        if (host.dropDown.getVisibility() == View.VISIBLE && host.dropDown.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = host.runQuery(host.searchSource, pattern, 50);
                if (cursor != null) {
                    // forces the query to load its rows now
                    cursor.getCount();
                }
            } catch (RuntimeException sQEx) {
                // A failing query is treated as no results.
                cursor = null;
            }
        }
        final FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint,
            FilterResults results) {
        BaseCursorAdapter host2 = (BaseCursorAdapter)owner;
        final Cursor oldCursor = host2.cursor;
            
        final Object value = results.values;
        // A null result, or the cursor the host already holds, leaves the host unchanged.
        if (value != null && value != oldCursor) {
            Cursor cursor = (Cursor)value;
            ((AutoCompleteView)owner).swapCursor(cursor);
        }
    }
    
    public interface CursorFilterHost {}
}
