/*
 * Handles the confirm button of a device rename dialog shared by two list fragments. The
 * constructor used decides which fragment field is set. onClick reads the trimmed name and builds
 * a DeviceRequest with that name and the device's serial number. It picks a callback by which
 * fragment is present and sends the update through the application API, keyed by product and
 * device id.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.aldevia.restful.XLinkCallback;
import cn.aldevia.restful.XLinkRestful;
import cn.aldevia.restful.XLinkRestfulError;
import cn.aldevia.restful.api.app.DeviceApi;
import cn.aldevia.sdk.v5.model.XDevice;

import retrofit2.Callback;

/**
 * Confirm in the rename dialog of the device lists: sends the trimmed name to the cloud. The
 * humidifier list renames its row when the cloud answers; the disinfector list resyncs
 * (DeviceRenameCallback).
 */
public class RenameConfirmListener implements View.OnClickListener {
    public final EditText nameEdit;
    public final XDevice device;
    public final Dialog dialog;
    /**
     * Exactly one of the two fragment fields is set, by whichever constructor ran; the other stays
     * null.
     */
    public HumidifierFragment humidifierFragment;
    public DisInfectFragment disInfectFragment;

    public RenameConfirmListener(HumidifierFragment fragment, EditText nameEdit, XDevice device, Dialog dialog) {
        this.humidifierFragment = fragment;
        this.nameEdit = nameEdit;
        this.device = device;
        this.dialog = dialog;
    }

    public RenameConfirmListener(DisInfectFragment fragment, EditText nameEdit, XDevice device, Dialog dialog) {
        this.disInfectFragment = fragment;
        this.nameEdit = nameEdit;
        this.device = device;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = nameEdit.getText().toString().trim();
        // A blank or whitespace-only name is refused with a toast and the dialog stays open;
        // nothing is sent.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(v.getContext(), StringResourceIds.input_new_name, Toast.LENGTH_SHORT).show();
            return;
        }
        DeviceApi.DeviceRequest request = new DeviceApi.DeviceRequest();
        request.name = name;
        request.sn = device.getSN();
        Callback<DeviceApi.DeviceResponse> callback;
        // The disinfector fragment is tested first; when it is null, the humidifier fragment is
        // taken to be the one set.
        if (disInfectFragment != null) {
            callback = new DeviceRenameCallback(disInfectFragment, dialog);
        } else {
            callback = new XLinkCallback<DeviceApi.DeviceResponse>() {
                @Override
                public void onSuccess(DeviceApi.DeviceResponse response) {
                    // The humidifier row is found by device id and renamed with the name the cloud
                    // returns, not the typed one.
                    dialog.dismiss();
                    humidifierFragment.deviceAdapter.renameDevice(response.name, device.getDeviceId());
                }

                @Override
                public void onHttpError(Throwable throwable) {
                    // On either error the dialog stays open and only a trace is written.
                    AppUtils.trace("HumidifierFragment", "alterDeviceName_error:" + throwable.getMessage());
                }

                @Override
                public void onApiError(XLinkRestfulError.ErrorWrapper.Error error) {
                    AppUtils.trace("HumidifierFragment", "alterDeviceName_error:" + error.msg);
                }
            };
        }
        XLinkRestful.getApplicationApi().updateDeviceInfo(device.getProductId(), device.getDeviceId(), request).enqueue(callback);
    }
}
