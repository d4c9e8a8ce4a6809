package unnamed;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Cancel in the rename dialog of the device lists: closes it, nothing is sent.
 */
public class RenameCancelListener implements View.OnClickListener {
    /**
     * Typed as Fragment, so one listener type serves both the humidifier list and the disinfector
     * list.
     */
    public final Fragment fragment;
    public final Dialog dialog;

    public RenameCancelListener(HumidifierFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public RenameCancelListener(DisInfectFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
