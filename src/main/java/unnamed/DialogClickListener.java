/*
 * Click handler that opens the fragment's rename dialog for the dialog's device, then dismisses
 * the confirm dialog it belongs to.
 */
package unnamed;

import android.view.View;

public class DialogClickListener implements View.OnClickListener{

    public final HumidifierConfirmDialog dialog;

    public DialogClickListener(HumidifierConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        HumidifierFragment.showRenameDialog(this.dialog.fragment, this.dialog.device);
        this.dialog.dismiss();
    }
}
