package unnamed;

import com.aldatix.smart_purifier.login.LoginActivity;
import com.aldatix.smart_purifier.model.GetSmsBean;

/**
 * The blocking SMS code request of the login screen, run off the UI thread by SmsObservable.
 */
public class SmsCodeSource implements SmsObservable.Source<GetSmsBean> {
    public final LoginActivity activity;
    public final String phone;
    public final String picCode;

    public SmsCodeSource(LoginActivity activity, String phone, String picCode) {
        this.activity = activity;
        this.phone = phone;
        this.picCode = picCode;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        // The request blocks this thread; its result reaches the consumer only through the emitter
        // handed on here.
        LoginActivity.sendSmsCodeRequest(activity, phone, picCode, emitter);
    }
}
