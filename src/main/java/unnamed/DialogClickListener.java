package unnamed;

import android.view.View;

public class DialogClickListener implements View.OnClickListener{

    public final ConfirmDialog2 dialog;

    public DialogClickListener(ConfirmDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        HumidifierFragment.showRenameDialog(this.dialog.fragment, this.dialog.device);
        this.dialog.dismiss();
    }
}
