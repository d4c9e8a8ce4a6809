package unnamed;

import android.content.Context;

import com.alibaba.sdk.android.push.CommonCallback;
import com.aldatix.smart_purifier.MainApplication;

/**
 * The answer of the push registration at app start. The push channel needs no further step from
 * the app, so both outcomes are only logged.
 */
public class PushRegisterCallback implements CommonCallback {
    public MainApplication application;
    public Context context;

    public PushRegisterCallback(MainApplication application, Context context) {
        this.application = application;
        this.context = context;
    }

    @Override
    public void onSuccess(String response) {
        // The success value is logged as the push device id.
        AppUtils.logInfo("MainApplication", "init cloudchannel success, deviceId: " + response);
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        // Failure is only logged. Nothing here retries the registration or tells the user.
        AppUtils.logError("MainApplication", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
    }
}
