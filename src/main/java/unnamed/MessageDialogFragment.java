package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * A message with one OK button; OK tells the listener, read at click time, that the user is done.
 */
public class MessageDialogFragment extends DialogFragment {
    public int titleRes;
    public int messageRes;
    public FinishCallback listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // These are plain fields, not arguments, so a fragment recreated by the system starts with
        // 0 and null.
        return new AlertDialog.Builder(getActivity())
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // With no listener, OK only closes the dialog.
                    if (listener != null) {
                        listener.onFinish();
                    }
                })
                .create();
    }

    public interface FinishCallback {
        void onFinish();
    }
}
