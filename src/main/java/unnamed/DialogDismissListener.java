/*
 * Click listener that dismisses the popup it was built with, no matter which view was clicked.
 */
package unnamed;

import android.view.View;

import com.lxj.xpopup.core.BasePopupView;

/**
 * 弹框内部点击事件
 */
public class DialogDismissListener implements View.OnClickListener {

    public final BasePopupView dialog;

    public DialogDismissListener(BasePopupView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored, so one instance can serve several buttons in the same
        // popup.
        dialog.dismiss();
    }

}
