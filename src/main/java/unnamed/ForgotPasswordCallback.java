/*
 * Handles the reply to the password-recovery request made from the ForgetPwAc page. Both the
 * failure path and the response path first dismiss the page's loading dialog. A failed call or a
 * non-200 code then shows an error toast. A 200 opens a message dialog, titled with the
 * forget-password string, whose listener is a ForgetPwListener for the page.
 */
package unnamed;

import com.aldatix.smart_purifier.R;
import com.aldatix.smart_purifier.login.ForgetPwAc;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordCallback implements Callback<String> {
    public final ForgetPwAc page;

    public ForgotPasswordCallback(ForgetPwAc page) {
        this.page = page;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        //查询请求失败
        page.loadingDialog.dismiss();
        AppUtils.log(page.TAG, "foundPwByEmail onFailure:"+ t.getMessage());
        AppUtils.showToast(page, page.getString(R.string.error_found_pw));
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        AppUtils.log(page.TAG, "foundPwByEmail onResponse:"+response);
        page.loadingDialog.dismiss();
        // A 404 gets its own not-found message; any other non-200 code, such as 500, falls back to
        // the generic recovery error.
        if (response.code() != 200) {
            if (response.code() == 404) {
                AppUtils.showToast(page, page.getString(R.string.error_nofound));
            } else {
                AppUtils.showToast(page, page.getString(R.string.error_found_pw));
            }
        } else {
            // 找回成功后弹出提示框
            MessageDialogFragment dialog = new MessageDialogFragment();
            dialog.titleRes = R.string.login_forget;
            dialog.messageRes = R.string.success_found_pw;
            dialog.show(page.getFragmentManager(), "tag");
            // The listener is assigned only after show() has been called on the dialog.
            dialog.listener = new ForgetPwListener(page);
        }
    }
}
