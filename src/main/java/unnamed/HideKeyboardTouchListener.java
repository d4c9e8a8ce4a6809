package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.aldatix.smart_purifier.login.RegisterActivity;

/**
 * Touching the form background closes the keyboard; the touch goes on to the children.
 */
public class HideKeyboardTouchListener implements View.OnTouchListener {
    public final RegisterActivity activity;

    public HideKeyboardTouchListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs on every touch event: down, move and up alike.
        activity.hideSoftKeyboard();
        // Returning false leaves the touch unconsumed, so the view and its children still get the
        // gesture.
        return false;
    }
}
