/*
 * Wraps a DelegateSubMenu so it can be used as a SubMenu. Header and icon setters forward to the
 * delegate and return this wrapper, so chained calls stay on the wrapper. getItem hands back the
 * delegate's item wrapped through MenuWrapper's wrapMenuItem.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * 分支菜单封装
 */
public class SubMenuWrapper extends MenuWrapper implements SubMenu {

    /**
     * The delegate is also passed to MenuWrapper; it is held here with its own type to reach the
     * submenu methods.
     */
    public final DelegateSubMenu delegate;

    public SubMenuWrapper(Context context, DelegateSubMenu delegate) {
        super(context, delegate);
        this.delegate = delegate;
    }

    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        delegate.setHeaderTitle(titleRes);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        delegate.setHeaderTitle(title);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        delegate.setHeaderIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        delegate.setHeaderIcon(icon);
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        delegate.setHeaderView(view);
        return this;
    }

    @Override
    public void clearHeader() {
        delegate.clearHeader();
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        delegate.setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        delegate.setIcon(icon);
        return this;
    }

    @Override
    public MenuItem getItem() {
        // Wraps the item each time it is fetched, so callers see a wrapped item, not the
        // delegate's own.
        return wrapMenuItem(delegate.getItem());
    }
}
