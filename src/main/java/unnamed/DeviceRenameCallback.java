/*
 * Handles the reply to a device-rename request. On either kind of error it only writes a trace
 * line and leaves the dialog open. On success it logs the returned name, dismisses the dialog and
 * asks the fragment's refresh view to reload.
 */
package unnamed;

import android.app.Dialog;

import cn.aldevia.restful.XLinkCallback;
import cn.aldevia.restful.XLinkRestfulError;
import cn.aldevia.restful.api.app.DeviceApi;

public class DeviceRenameCallback extends XLinkCallback<DeviceApi.DeviceResponse>  {
    public final DisInfectFragment presenter;
    public final Dialog dialog;

    public DeviceRenameCallback(DisInfectFragment presenter, Dialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public void onApiError(XLinkRestfulError.ErrorWrapper.Error error) {
        AppUtils.trace("DisInfectFragment", "alterDeviceName_error:" + error.msg);
    }

    @Override
    public void onHttpError(Throwable error) {
        AppUtils.trace("DisInfectFragment", "alterDeviceName_error:" + error.getMessage());
    }

    @Override
    public void onSuccess(DeviceApi.DeviceResponse response) {
        String newDeviceName = response.name;
        AppUtils.trace("DisInfectFragment", "newDeviceName:" + newDeviceName);
        dialog.dismiss();
        presenter.refreshView.refresh();
    }
}
