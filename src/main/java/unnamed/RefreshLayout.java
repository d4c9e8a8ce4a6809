/*
 * Defines a pull-to-refresh container. It exposes its state and backing ViewGroup, offers several
 * calls that start or end a refresh, and has setters that return the layout so calls can be
 * chained.
 */
package unnamed;

import android.view.ViewGroup;

public interface RefreshLayout {
    RefreshLayout collapse();

    RefreshState getState();

    ViewGroup getLayout();

    RefreshLayout setAnimated(boolean animated);

    RefreshLayout setVisible(boolean visible);

    RefreshLayout setListener(OnRefreshListener listener);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    void setRefreshEnabled(boolean enabled);

    void autoRefresh();

    void startRefresh();

    void refresh();

    void finishRefresh();

    void stopRefresh();

    boolean isExpanded();
}
