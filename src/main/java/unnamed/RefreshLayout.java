package unnamed;

import android.view.ViewGroup;

/**
 * Setters and collapse() return a RefreshLayout so calls can be chained.
 */
public interface RefreshLayout {
    RefreshLayout collapse();

    RefreshState getState();

    ViewGroup getLayout();

    RefreshLayout setAnimated(boolean animated);

    RefreshLayout setVisible(boolean visible);

    RefreshLayout setListener(RefreshListener listener);

    boolean isExpanded();
}
