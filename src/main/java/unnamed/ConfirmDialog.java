/*
 * Shows a centred popup with rename, delete and cancel actions for one disinfector device. Rename
 * calls the fragment's rename dialog, delete goes through DialogConfirmListener, and cancel
 * through DismissClickListener.
 */
package unnamed;

import android.content.Context;

import cn.aldevia.sdk.v5.model.XDevice;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * Long-press menu of a disinfector row: rename, delete or cancel.
 */
public class ConfirmDialog extends CenterPopupView {
    public final DisInfectFragment fragment;
    public final XDevice target;

    public ConfirmDialog(DisInfectFragment fragment, Context context, XDevice target) {
        super(context);
        this.fragment = fragment;
        this.target = target;
    }

    /**
     * The view IDs used in onCreate must exist in this layout, or findViewById returns null and
     * setting the listener throws.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.popupview_operate_device;
    }

    @Override
    protected void onCreate() {
        // The rename dialog is opened before this menu is dismissed.
        findViewById(HumidifierViewIds.alter_name_tv).setOnClickListener(v -> {
            DisInfectFragment.showRenameDialog(fragment, target);
            dismiss();
        });
        findViewById(HumidifierViewIds.delete_device_tv).setOnClickListener(new DialogConfirmListener(this));
        findViewById(HumidifierViewIds.cancel_tv).setOnClickListener(new DismissClickListener(this));
    }
}
