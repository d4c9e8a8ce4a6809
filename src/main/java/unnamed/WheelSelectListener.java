/*
 * Applies a wheel-picker choice in SettingActivity. On confirm it shows progress and sends the
 * bean's index as data point 11 of SHORT type. It then updates the screen when the device accepts
 * the value, or shows a failure toast otherwise.
 */
package unnamed;

import android.widget.Toast;

import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.model.DataPointValueType;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.v5.model.XDevice;

import com.aldatix.app_base.widget.CommonPopupView;
import com.aldatix.app_base.widget.wheelpicker.WheelBean;
import com.aldatix.humidifier.SettingActivity;

public class WheelSelectListener implements CommonPopupView.ItemClickListener {
    public final SettingActivity activity;
    public final WheelBean bean;

    public WheelSelectListener(SettingActivity activity, WheelBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override // com.aldatix.app_base.widget.CommonPopupView.ItemClickListener
    public void onConfirm() {
        // Both callbacks below dismiss this progress indicator.
        activity.progressHelper.show();
        activity.setDataPoints(new SetDataPointCallback() {
            @Override
            public void onSuccess(XDevice xDevice) {
                activity.progressHelper.dismiss();
                // The local point is updated only on success, so a failed write leaves the screen
                // showing the previous value.
                activity.sysCleanRemindPoint.setValue(bean.getIndex());
                // Selected when the stored value is nonzero: index 0 clears it and index 3 sets
                // it. The cast needs the value to be a Short.
                activity.sysCleanRemindTv.setSelected(((Short) activity.sysCleanRemindPoint.getValue()).shortValue() != 0);
                Toast.makeText(activity, activity.getResources().getString(StringResourceIds.set_success), Toast.LENGTH_SHORT).show();
                xDevice.getDeviceName();
                String name = bean.getName();
            }

            @Override
            public void onFailure(XLinkCoreException e) {
                activity.progressHelper.dismiss();
                activity.xDevice.getDeviceName();
                String name = bean.getName();
                Toast.makeText(activity, activity.getResources().getString(StringResourceIds.set_failure), Toast.LENGTH_SHORT).show();
            }
        }, new XLinkDataPoint(11, DataPointValueType.SHORT, Integer.valueOf(bean.getIndex())));
    }

    @Override // com.aldatix.app_base.widget.CommonPopupView.ItemClickListener
    public void onCancel() {
    }
}
