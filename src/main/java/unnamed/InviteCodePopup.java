package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.aldatix.humidifier.SettingActivity;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * The humidifier's share invite as a QR code ("SQR:" + invite code) for the other phone to scan;
 * closing it lets the user share again.
 */
public class InviteCodePopup extends CenterPopupView {
    public final ShareDeviceListener listener;
    public final SettingActivity activity;
    public final Bitmap bitmap;

    public InviteCodePopup(ShareDeviceListener listener, SettingActivity activity, Bitmap bitmap) {
        super(activity);
        this.listener = listener;
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.qr_image_layout;
    }

    @Override
    protected void onCreate() {
        ((ImageView) findViewById(HumidifierViewIds.qrIv)).setImageBitmap(bitmap);
        // The close icon is the only dismiss control set up here.
        findViewById(HumidifierViewIds.cancel_share_iv).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onDismiss() {
        // Re-enabled on any dismissal, whether by the close icon or otherwise.
        activity.shareDeviceBtn.setEnabled(true);
    }
}
