/*
 * When clicked, shows a confirm popup on the dialog's fragment with the account-cancel title and
 * tip strings, then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.aldatix.smart_purifier.MyFragment;
import com.aldatix.smart_purifier.R;

public class AccountCancelClickListener implements View.OnClickListener {
    public final AccountCancelDialog dialog;

    @Override
    public void onClick(View view) {
        MyFragment.showConfirmPopup(this.dialog.fragment, this.dialog.getResources().getString(R.string.account_cancel), this.dialog.getResources().getString(R.string.account_cancel_tip), true);
        // The dialog is closed only after its fragment and resources have been read for the popup.
        this.dialog.dismiss();
    }

    public AccountCancelClickListener(AccountCancelDialog accountCancelDialog) {
        this.dialog = accountCancelDialog;
    }
}
