/*
 * A centred popup that fills its title and message views from the strings given to the
 * constructor. On either button it closes itself and then calls the matching listener method.
 */
package com.aldatix.app_base.widget;

import android.content.Context;
import android.widget.TextView;

import com.aldatix.smart_purifier.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Centred confirm popup with a title, a message, and cancel and confirm buttons. Either button
 * closes it and then tells the listener.
 */
public class CommonPopupView extends CenterPopupView {
    public String title;
    public String message;
    /**
     * This may stay null. The buttons then only close the popup.
     */
    public ItemClickListener listener;

    public interface ItemClickListener {
        void onConfirm();

        void onCancel();
    }

    public interface DismissListener {
        void onDismiss();
    }

    public CommonPopupView(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain tv_title, tv_content, tv_cancel and tv_confirm. Otherwise
        // findViewById returns null and onCreate throws.
        return R.layout.double_prompt_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(message);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            // dismiss() runs before the callback, so the listener acts while the popup is already
            // closing.
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }
}
