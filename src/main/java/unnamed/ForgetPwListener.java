/*
 * Finish callback for a message dialog that closes the ForgetPwAc activity it was given once the
 * dialog reports it has finished.
 */
package unnamed;

import com.aldatix.smart_purifier.login.ForgetPwAc;

public class ForgetPwListener implements MessageDialogFragment.FinishCallback {

    public final ForgetPwAc activity;

    public ForgetPwListener(ForgetPwAc activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
