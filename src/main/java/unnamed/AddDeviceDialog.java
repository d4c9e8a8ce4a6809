package unnamed;

import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * The add-device menu of the device lists: set up a new device over its hotspot, or scan a QR
 * code (a device's subscribe code or a share invite).
 */
public class AddDeviceDialog extends CenterPopupView {
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onApConfigClick();

        void onScanClick();
    }

    /** dismissOnTouchOutside: whether a touch beside the menu closes it. */
    public AddDeviceDialog(Context context, boolean dismissOnTouchOutside) {
        super(context);
        // Applies the builder's outside-touch rule to this view.
        new XPopup.Builder(context).dismissOnTouchOutside(dismissOnTouchOutside).asCustom(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_actionsheet;
    }

    @Override
    protected void onCreate() {
        // setOnItemClickListener must be called before a choice is tapped.
        findViewById(HumidifierViewIds.add_device_tv).setOnClickListener(v -> {
            // The menu closes before the listener runs.
            dismiss();
            listener.onApConfigClick();
        });
        findViewById(HumidifierViewIds.qr_add_device_tv).setOnClickListener(v -> {
            dismiss();
            listener.onScanClick();
        });
        findViewById(HumidifierViewIds.cancel_tv).setOnClickListener(new DialogDismissListener(this));
    }
}
