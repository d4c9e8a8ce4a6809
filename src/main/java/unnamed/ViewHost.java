package unnamed;

import android.view.View;

public abstract class ViewHost {
  /** Looks up a view by its id. */
  public abstract View findViewById(int viewId);

  /**
   * True once the views are available for findViewById.
   */
  public abstract boolean isReady();
}
