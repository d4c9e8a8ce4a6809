/*
 * Builds a three-item popup for one humidifier; the fragment and device given at construction are
 * what the delete item acts on.
 */
package unnamed;

import android.content.Context;

import cn.aldevia.sdk.v5.model.XDevice;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * Long-press menu of a humidifier row: rename, delete or cancel.
 */
public class HumidifierConfirmDialog extends CenterPopupView {
    public final HumidifierFragment fragment;
    public final XDevice device;

    public HumidifierConfirmDialog(HumidifierFragment fragment, Context context, XDevice device) {
        super(context);
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popupview_operate_device;
    }

    @Override
    protected void onCreate() {
        // Rename and cancel are handled by separate listener classes that receive only this popup.
        findViewById(HumidifierViewIds.alter_name_tv).setOnClickListener(new DialogClickListener(this));
        // Delete asks the fragment to show its confirm dialog first, then closes this menu.
        findViewById(HumidifierViewIds.delete_device_tv).setOnClickListener(v -> {
            HumidifierFragment.showDeleteDialog(fragment, device);
            dismiss();
        });
        findViewById(HumidifierViewIds.cancel_tv).setOnClickListener(new DialogDismissListener(this));
    }
}
