/*
 * Handles the confirm button of a removal popup by starting an XLink SDK task that removes one
 * device. Cancel does nothing.
 */
package unnamed;

import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.v5.module.http.XLinkRemoveDeviceTask;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;

import com.aldatix.app_base.widget.CommonPopupView;

public class DeviceRemoveListener implements CommonPopupView.ItemClickListener {
   public final HumidifierFragment host;
   public final XDevice device;

   public DeviceRemoveListener(HumidifierFragment fragment, XDevice device) {
      this.host = fragment;
      this.device = device;
   }

   @Override
   public void onConfirm() {
      HumidifierFragment fragment = this.host;
      XDevice device = this.device;
      // The loading dialog is shown before the task starts. The task's result goes to a
      // DeleteDeviceListener built from the same fragment and device.
      fragment.loadingDialog.show();
      XLinkSDK.startTask(XLinkRemoveDeviceTask.newBuilder().setXDevice(device).setListener(new DeleteDeviceListener(fragment, device)).build());
   }

   @Override
   public void onCancel() {
   }
}
