/*
 * Click listener that dismisses its ConfirmDialog on every click and does nothing else.
 */
package unnamed;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;
    public DismissClickListener(ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
