package unnamed;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aldatix.smart_purifier.R;
import com.aldatix.smart_purifier.login.LoginActivity;
import com.aldatix.smart_purifier.model.GetSmsBean;

import java.util.function.Consumer;

/**
 * Takes the cloud's answer to an SMS code request on the UI thread. Sent: the captcha row goes
 * away and the button counts down. The cloud wants a picture captcha (4001154): one is fetched.
 * Wrong or unknown captcha (4001156, 4001155): a new one is fetched, up to picCodeLimit times.
 */
public class SmsCodeConsumer implements Consumer<GetSmsBean> {
    public static final int REQUIRE_CAPTCHA = 4001154;
    public static final int UNKNOWN_CAPTCHA = 4001155;
    public static final int ERROR_CAPTCHA = 4001156;

    public final LoginActivity activity;
    public final String picCode;
    public final String phone;

    public SmsCodeConsumer(LoginActivity activity, String picCode, String phone) {
        this.activity = activity;
        this.picCode = picCode;
        this.phone = phone;
    }

    @Override
    public void accept(GetSmsBean bean) {
        activity.loadingDialog.dismiss();
        // 200 means the code was sent; any other value falls through to the error parsing.
        if (bean.code == 200) {
            activity.picCodeLilyt.setVisibility(View.GONE);
            activity.mTvPcodeErrorTip.setVisibility(View.INVISIBLE);
            activity.loginBtn.setEnabled(true);
            // A successful send restores the full five captcha tries.
            activity.picCodeLimit = 5;
            activity.getVercodeTV.setEnabled(false);
            // a captcha shown earlier left the count at 0 (see requestPicCode): start from 60
            activity.countdown = 60;
            activity.handler.post(activity.runnable);
            AppUtils.showToast(activity, activity.getString(R.string.success_send_code));
            return;
        }
        // error stays 0 if result is not JSON or has no error object, which leads to the generic
        // toast.
        int error = 0;
        try {
            JSONObject body = JSON.parseObject(bean.result);
            error = body.getJSONObject("error").getIntValue("code");
        } catch (Exception ignored) {
        }
        if (error == REQUIRE_CAPTCHA) {
            activity.requestPicCode(phone);
        } else if (error == ERROR_CAPTCHA || error == UNKNOWN_CAPTCHA) {
            // Only a wrong or unknown captcha uses up a try; REQUIRE_CAPTCHA fetches one without
            // counting.
            activity.picCodeLimit--;
            activity.requestPicCode(phone);
        } else {
            AppUtils.showToast(activity, activity.getString(R.string.error_send_code));
        }
    }
}
