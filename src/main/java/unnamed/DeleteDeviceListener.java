/*
 * Handles the result of deleting a device for a HumidifierFragment. Both outcomes first dismiss
 * the fragment's loading dialog. On success the device is removed from the list adapter by its id;
 * on failure a short toast is shown. Each path logs the result.
 */
package unnamed;

import android.widget.Toast;

import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.listener.XLinkTaskListener;
import cn.aldevia.sdk.v5.model.XDevice;

public class DeleteDeviceListener extends XLinkTaskListener<String> {
    public final HumidifierFragment fragment;
    public final XDevice device;

    public DeleteDeviceListener(HumidifierFragment fragment, XDevice device) {
        this.fragment = fragment;
        this.device = device;
    }

    @Override // cn.aldevia.sdk.v5.listener.XLinkTaskListener
    public void onStart() {
    }

    @Override // cn.aldevia.sdk.v5.listener.XLinkTaskListener
    public void onComplete(String s) {
        fragment.loadingDialog.dismiss();
        AppUtils.v("HumidifierFragment", "删除设备成功:" + s);
        // The adapter is updated using the device id captured at construction, not the returned
        // string s.
        fragment.deviceAdapter.removeDevice(device.getDeviceId());
    }

    @Override // cn.aldevia.sdk.v5.listener.XLinkTaskListener
    public void onError(XLinkCoreException e) {
        fragment.loadingDialog.dismiss();
        Toast.makeText(fragment.getActivity(), fragment.getString(StringResourceIds.delete_failure), Toast.LENGTH_SHORT).show();
        AppUtils.v("HumidifierFragment", "删除设备异常:" + e.getMessage());
    }
}
