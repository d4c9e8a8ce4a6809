/*
 * Handles the confirm popup's buttons for logging out. A plain logout goes straight to
 * MyFragment.logout. An account cancel first calls the cloud's user-cancel API asynchronously and
 * logs out only on a successful HTTP answer. Failures show a toast and leave the user logged in.
 */
package unnamed;

import com.aldatix.app_base.widget.CommonPopupView;
import com.aldatix.smart_purifier.MyFragment;

import cn.aldevia.restful.XLinkRestful;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The confirm popup of a logout or account cancel. A cancel first asks the cloud to cancel the
 * account; both then log out through MyFragment's presenter.
 */
public class LogoutConfirmListener implements CommonPopupView.ItemClickListener {
    public final MyFragment fragment;
    public final boolean cancelAccount;

    public LogoutConfirmListener(MyFragment fragment, boolean cancelAccount) {
        this.fragment = fragment;
        this.cancelAccount = cancelAccount;
    }

    @Override
    public void onConfirm() {
        if (!cancelAccount) {
            MyFragment.logout(fragment);
            return;
        }
        // enqueue returns at once and the callback runs later, so confirm does not wait for the
        // cloud.
        XLinkRestful.getApplicationApi().deleteUserCancelled().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    MyFragment.logout(fragment);
                } else {
                    // A non-2xx answer shows only its status code, e.g. "500".
                    AppUtils.showToast(fragment.getActivity(), String.valueOf(response.code()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppUtils.showToast(fragment.getActivity(), String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public void onCancel() {
    }
}
