/*
 * Handles the result of a device share task for SettingActivity. On success it reads and logs the
 * invite code. It then encodes the code with an "SQR:" prefix into a QR bitmap and shows it in a
 * popup that a touch outside cannot dismiss. On error it shows the message as a toast and
 * re-enables the share button.
 */
package unnamed;

import android.graphics.Bitmap;

import cn.aldevia.restful.api.app.DeviceApi;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.listener.XLinkTaskListener;

import com.example.qrlibrary.qrcode.utils.QRCodeUtil;
import com.lxj.xpopup.XPopup;
import com.aldatix.humidifier.SettingActivity;

public class ShareDeviceListener extends XLinkTaskListener {

    public final SettingActivity activity;

    public ShareDeviceListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        // The cast assumes the task yields a ShareDeviceResponse; any other object throws
        // ClassCastException here.
        DeviceApi.ShareDeviceResponse shareDeviceResponse = (DeviceApi.ShareDeviceResponse) response;
        String inviteCode = shareDeviceResponse.inviteCode;
        AppUtils.log("SettingActivityTAG","邀请信息："+inviteCode);

        Bitmap mBitmap = QRCodeUtil.CreateTwoDCode("SQR:" + inviteCode);

        new XPopup.Builder(activity)
                .dismissOnTouchOutside(false)
                .asCustom(new InviteCodePopup(this, activity, mBitmap))
                .show();
    }

    @Override
    public void onError(XLinkCoreException e) {
        AppUtils.showToast(activity, e.getMessage());
        activity.shareDeviceBtn.setEnabled(true);
    }

    @Override
    public void onStart() {

    }
}
