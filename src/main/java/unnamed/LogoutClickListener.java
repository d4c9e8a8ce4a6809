/*
 * On click, asks the fragment held by the account-cancel dialog to show a confirm popup with the
 * logout button text and the logout prompt, then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.aldatix.smart_purifier.MyFragment;
import com.aldatix.smart_purifier.R;

public class LogoutClickListener implements View.OnClickListener {
    public final AccountCancelDialog dialog;

    public LogoutClickListener(AccountCancelDialog accountCancelDialog) {
        this.dialog = accountCancelDialog;
    }

    @Override
    public void onClick(View view) {
        // Both strings are read from the dialog's resources before the popup call. The final false
        // is passed on to showConfirmPopup unchanged.
        MyFragment.showConfirmPopup(this.dialog.fragment, this.dialog.getResources().getString(R.string.logout_btn), this.dialog.getResources().getString(R.string.logout_prompt), false);
        this.dialog.dismiss();
    }
}
