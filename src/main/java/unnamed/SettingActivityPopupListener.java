/*
 * On confirm, sends data point 10 as a boolean set to the opposite of the switch view's selected
 * state, then flips that state; cancel does nothing.
 */
package unnamed;

import android.widget.TextView;

import cn.aldevia.sdk.core.model.DataPointValueType;
import cn.aldevia.sdk.core.model.XLinkDataPoint;

import com.aldatix.app_base.widget.CommonPopupView;
import com.aldatix.humidifier.SettingActivity;

public class SettingActivityPopupListener implements CommonPopupView.ItemClickListener {
    public final SettingActivity activity;

    @Override
    public void onConfirm() {
        this.activity.setDataPoints(null, new XLinkDataPoint(10, DataPointValueType.BOOL, Boolean.valueOf(!this.activity.switchTextView.isSelected())));
        TextView switchTextView = this.activity.switchTextView;
        // The toggle happens after sending, so the sent value and the new selected state match.
        switchTextView.setSelected(!switchTextView.isSelected());
    }

    @Override
    public void onCancel() {
    }

    public SettingActivityPopupListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }
}
