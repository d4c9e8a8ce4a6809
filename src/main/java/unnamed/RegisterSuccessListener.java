package unnamed;

import com.aldatix.smart_purifier.login.RegisterActivity;

/**
 * After the "registered" message the registration screen closes, back to login.
 */
public class RegisterSuccessListener implements MessageDialogFragment.FinishCallback {
    public final RegisterActivity activity;

    public RegisterSuccessListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // Runs only after the message dialog closes, so the user sees the confirmation first.
        activity.finish();
    }
}
