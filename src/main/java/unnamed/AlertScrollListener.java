/*
 * Keeps two indicator views and, on every scroll of a list, has AlertController update them for
 * the list's current position; scroll state changes are ignored. The controller argument is not
 * stored.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import androidx.appcompat.app.AlertController;

public class AlertScrollListener implements AbsListView.OnScrollListener {

    /**
     * 上view
     */
    public final View topPanel;
    /**
     * 下view
     */
    public final View bottomPanel;

    public AlertScrollListener(AlertController controller, View leftPanel, View rightPanel) {
        topPanel = leftPanel;
        bottomPanel = rightPanel;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Runs on every scroll callback, so the indicators follow the list as it moves.
        AlertController.manageScrollIndicators(view, topPanel, bottomPanel);
    }
}
