/*
 * Turns a click on the toolbar's navigation view into a home menu selection. The constructor
 * builds one SimpleMenuItem with android.R.id.home and the wrapper's title, and each click passes
 * it to the wrapper's window callback with feature id 0.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public class ToolbarNavClickListener implements View.OnClickListener {
    public final ToolbarWrapper toolbarWrapper;
    public final SimpleMenuItem homeItem;

    public ToolbarNavClickListener(ToolbarWrapper toolbarWidgetWrapper) {
        this.toolbarWrapper = toolbarWidgetWrapper;
        // The item is built once here and reused for every click.
        this.homeItem = new SimpleMenuItem(toolbarWidgetWrapper.toolbar.getContext(), 0, android.
                R.id.home, 0, 0, toolbarWidgetWrapper.title);
    }

    @Override
    public void onClick(View view) {
        ToolbarWrapper toolbarWidgetWrapper = this.toolbarWrapper;
        Window.Callback callback = toolbarWidgetWrapper.windowCallback;
        // A click is ignored when the wrapper has no window callback or its menu is not prepared
        // yet.
        if (callback == null || !toolbarWidgetWrapper.menuPrepared) {
            return;
        }
        callback.onMenuItemSelected(0, this.homeItem);
    }
}
