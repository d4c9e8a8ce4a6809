package unnamed;

import android.content.Context;

import com.aldatix.smart_purifier.MyFragment;
import com.aldatix.smart_purifier.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * The "My" page's account menu: log out, or cancel the account. Each choice asks once more
 * through MyFragment.showConfirmPopup before anything is done.
 */
public class AccountCancelDialog extends CenterPopupView {
    /**
     * Kept so the choices can confirm through showConfirmPopup.
     */
    public final MyFragment fragment;

    public AccountCancelDialog(MyFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_account_cancel;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Both listeners get this dialog; the confirmation itself goes through fragment.
        findViewById(R.id.logout_item_tv).setOnClickListener(new LogoutClickListener(this));
        findViewById(R.id.account_cancel_tv).setOnClickListener(new AccountCancelClickListener(this));
        // Cancel only closes the menu.
        findViewById(R.id.cancel_tv).setOnClickListener(v -> dismiss());
    }
}
