package unnamed;

import android.view.View;

/**
 * 弹框内部点击事件
 */
public class DialogDismissListener implements View.OnClickListener {

    public final DismissableDialog dialog;

    /**
     * Each click on the view dismisses this one dialog.
     */
    public DialogDismissListener(DismissableDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
