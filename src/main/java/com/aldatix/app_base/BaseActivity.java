package com.aldatix.app_base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of every screen. Subclasses choose dark status bar icons and whether their content stays
 * above the navigation bar or extends under it.
 */
public class BaseActivity extends FragmentActivity {

    public boolean isSetDarkStatusIconColor() {
        return false;
    }

    /** True (the default): the content sits above the navigation bar; false: it extends under it. */
    public boolean isAdjustLayoutForNaviBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decor = getWindow().getDecorView();
        // Starts from the current flags so that flags already set stay set; this only adds to
        // them.
        int flags = decor.getSystemUiVisibility();
        // The light status bar flag exists from API 23; below that the status bar icons stay
        // light.
        if (isSetDarkStatusIconColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (!isAdjustLayoutForNaviBar()) {
            // LAYOUT_STABLE keeps the insets fixed as the bars come and go; the navigation bar
            // stays visible with content under it.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        decor.setSystemUiVisibility(flags);
    }

    public void hideSoftKeyboard() {
        // With no focused view there is no window token to hide the keyboard from.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
