/*
 * On confirm, writes a boolean true to data point 8 of the device through
 * SettingActivity.setDataPoints. Cancel does nothing.
 */
package unnamed;

import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.model.DataPointValueType;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.v5.model.XDevice;

import com.aldatix.app_base.widget.CommonPopupView;
import com.aldatix.humidifier.SettingActivity;

public class SwitchOnConfirmListener implements CommonPopupView.ItemClickListener {
   public final SettingActivity activity;

   public SwitchOnConfirmListener(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onConfirm() {
      // The callback takes no action on success; on error it reads the error description.
      DeviceOperationCallback callback = new DeviceOperationCallback() {
         @Override
         public void onSuccess(XDevice device) {
         }

         @Override
         public void onError(XLinkCoreException e) {
            String errorDesc = e.getErrorDesc().mErrorDesc;
         }
      };
      // Data point 8 is typed BOOL with the value true and is sent along with the callback above.
      XLinkDataPoint dataPoint = new XLinkDataPoint(8, DataPointValueType.BOOL, Boolean.TRUE);
      this.activity.setDataPoints(callback, dataPoint);
   }

   @Override
   public void onCancel() {
   }
}
