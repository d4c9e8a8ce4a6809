// Stand-in for the XPopup library (com.lxj.xpopup), which is not served by Maven Central: only the members this
// project calls, written from its callers.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Entry point of the popup library: a Builder collects the dismiss options and hands them to the popup.
 */
public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;
        private boolean requestFocus = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(Boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder isRequestFocus(Boolean focus) {
            requestFocus = focus;
            return this;
        }

        /** Gives the options to the popup; show() on the result opens it. */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.dismissOnBackPressed = dismissOnBackPressed;
            popupView.dismissOnTouchOutside = dismissOnTouchOutside;
            popupView.requestFocus = requestFocus;
            return popupView;
        }
    }
}
