/*
 * On a click, passes the dialog's fragment and target to DisInfectFragment.showDeleteDialog, then
 * dismisses the dialog.
 */
package unnamed;

import android.view.View;

public class DialogConfirmListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public DialogConfirmListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ConfirmDialog confirmDialog = this.dialog;
        DisInfectFragment.showDeleteDialog(confirmDialog.fragment, confirmDialog.target);
        dialog.dismiss();
    }
}
