/*
 * Cursor adapter base that inflates each new row from a layout resource given at construction,
 * leaving the binding of rows to subclasses.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class LayoutCursorAdapter extends CursorAdapter {
  /**
   * Both fields start as the constructor's layout. newView inflates currentLayoutRes, so changing
   * it affects only rows created afterwards.
   */
  public int layoutRes;
  public int currentLayoutRes;
  public LayoutInflater inflater;

  @Deprecated
  public LayoutCursorAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
    // The passed cursor is handed to the base adapter.
    super(context, c, autoRequery);
    layoutRes = layout;
    currentLayoutRes = layout;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    // Passing false for attachToRoot lets the parent list attach the row itself while still
    // applying the parent's layout params.
    return inflater.inflate(currentLayoutRes, parent, false);
  }
}
