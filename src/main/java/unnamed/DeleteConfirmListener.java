package unnamed;

import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.v5.module.http.XLinkRemoveDeviceTask;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;

import com.aldatix.app_base.widget.CommonPopupView;

/**
 * Confirm in the delete prompt of the disinfector list: removes the device in the cloud;
 * DisInfectDeleteDeviceListener drops the row.
 */
public class DeleteConfirmListener implements CommonPopupView.ItemClickListener {
    public final DisInfectFragment fragment;
    public final XDevice device;

    public DeleteConfirmListener(DisInfectFragment fragment, XDevice device) {
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    public void onConfirm() {
        // This class never hides the progress, so it stays up until the removal's answer is
        // handled elsewhere.
        fragment.progressHelper.show();
        XLinkSDK.startTask(XLinkRemoveDeviceTask.newBuilder().setXDevice(device)
                .setListener(new DisInfectDeleteDeviceListener(fragment, device)).build());
    }

    /**
     * Cancel leaves the device and the list untouched.
     */
    @Override
    public void onCancel() {
    }
}
