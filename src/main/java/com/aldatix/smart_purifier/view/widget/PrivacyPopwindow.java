/*
 * A centred XPopup dialog that shows the privacy text from gdpr_layout with accept and decline
 * buttons. onCreate gives each button a click listener object built with this popup and makes the
 * content text scrollable. applySize sets the bottom padding by screen rotation, so in portrait
 * the content clears the navigation bar. The listener passed to setOnItemClickListener is only
 * stored in a public field, and nothing in this class calls onConfirm.
 */
package com.aldatix.smart_purifier.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.aldatix.smart_purifier.R;

import unnamed.GlobalConfig;
import unnamed.NavigationBarUtils;
import unnamed.PrivacyNoClickListener;
import unnamed.PrivacyOkClickListener;

public class PrivacyPopwindow extends CenterPopupView {

    public OnPrivacyConfirmListener listener;
    public Activity activity;

    public PrivacyPopwindow(Context context) {
        super(context);
        // The context must be an Activity, otherwise this cast throws ClassCastException; the
        // activity is later used to measure the navigation bar.
        activity=(Activity) context;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.gdpr_layout;
    }


    @Override
    public void applySize(boolean isLandscape) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The padding is chosen from the display rotation, and the isLandscape argument is not
        // used.
        int rotation = wm.getDefaultDisplay().getRotation();

        View contentView = getPopupContentView();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        contentView.setLayoutParams(layoutParams);

        int navigationBarHeight=NavigationBarUtils.getNavigationBarHeight(activity);
        // At rotation 0 the bottom padding is the navigation bar height, and at 90 or 270 it is
        // removed. At 180 neither branch runs, so the existing padding stays. Both branches zero
        // the side padding and keep the top padding.
        if (rotation == Surface.ROTATION_0) {
            contentView.setPadding(0, contentView.getPaddingTop(), 0, navigationBarHeight);
        }else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            contentView.setPadding(0, contentView.getPaddingTop(), 0, 0);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (GlobalConfig.getInstance() == null) {
            throw null;
        }
        // Both ids must exist in gdpr_layout; otherwise findViewById returns null and the
        // setOnClickListener calls below would throw.
        TextView ok = findViewById(R.id.tv_ok);
        TextView no = findViewById(R.id.tv_no);

        ok.setOnClickListener(new PrivacyOkClickListener(this));
        no.setOnClickListener(new PrivacyNoClickListener(this));

        ((TextView)findViewById(R.id.tv_content)).setMovementMethod(ScrollingMovementMethod
                .getInstance());

    }



    public void setOnItemClickListener(OnPrivacyConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnPrivacyConfirmListener {
        void onConfirm();


    }
}
