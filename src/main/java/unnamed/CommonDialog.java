/*
 * Builds a white bottom sheet with a hidden title above a vertical column of tappable text
 * buttons, and shows it. The call order is setup, then addButton once per button, then show,
 * because setup creates the views and the Dialog that the other two methods use. Each button's
 * click goes to a DialogItemClickListener that holds this sheet, the caller's listener and the
 * button's number.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of buttons at the bottom of the screen under an optional title; a tapped button closes
 * the sheet after its listener has run.
 */
public class CommonDialog {

    /** Text colour of a button. */
    public enum ButtonColor {
        Blue(0xFF037BFF);

        /**
         * ARGB value passed straight to TextView.setTextColor for every button given this
         * constant.
         */
        public final int color;

        ButtonColor(int color) {
            this.color = color;
        }
    }

    public interface OnButtonClickListener {
        void onButtonClick(int which);
    }

    public final Activity activity;
    /**
     * Null until setup runs, like titleView and buttonLayout; calling addButton or show first
     * throws NullPointerException.
     */
    public Dialog innerDialog;
    public TextView titleView;
    public LinearLayout buttonLayout;
    /**
     * Read only by show; setting it true after show has run has no effect until show is called
     * again.
     */
    public boolean showTitle;

    public CommonDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns this so the caller can chain addButton calls onto it.
     */
    public CommonDialog setup() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 30, 0, 30);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        buttonLayout = new LinearLayout(activity);
        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(buttonLayout);
        innerDialog = new Dialog(activity);
        // Android requires window features to be requested before setContentView, or the request
        // throws.
        innerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        innerDialog.setContentView(root);
        Window window = innerDialog.getWindow();
        // Anchors the window to the screen bottom and stretches it to full width, while its height
        // follows the title and buttons.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /** Buttons are numbered from 1 in the order they are added. */
    public CommonDialog addButton(String text, ButtonColor color, OnButtonClickListener listener) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(color.color);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 36, 0, 36);
        // The number is the child count taken before addView, so the first button gets 1, the
        // second 2, and so on.
        button.setOnClickListener(new DialogItemClickListener(this, listener, buttonLayout.getChildCount() + 1));
        buttonLayout.addView(button);
        return this;
    }

    public void show() {
        // Only makes the title visible and never hides it, so a title shown once stays visible on
        // later calls.
        if (showTitle) {
            titleView.setVisibility(View.VISIBLE);
        }
        innerDialog.show();
    }
}
