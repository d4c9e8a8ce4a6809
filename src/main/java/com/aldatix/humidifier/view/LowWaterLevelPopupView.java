/*
 * Shows a centred popup warning of low water. It reuses the water-level layout, with a fixed
 * level, a tip text and a turn-off button. The library builds the content in onCreate, which binds
 * the level view, the labels and the turn-off listener. It then calls applySize to centre the
 * popup with side margins and a bottom padding chosen by screen rotation. Dismissing the popup
 * calls the caller's dismiss listener first, with this popup as the view.
 */
package com.aldatix.humidifier.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aldatix.humidifier.R;
import com.lxj.xpopup.core.CenterPopupView;

import unnamed.AppUtils;
import unnamed.NavigationBarUtils;
import unnamed.HumidifierViewIds;
import unnamed.StringResourceIds;

public class LowWaterLevelPopupView extends CenterPopupView {
    public EdifierWaterLevel waterLevel;
    public TextView progressTv,turnOffTv;
    /**
     * Read only once, in onCreate; changing it afterwards does not redraw the level view.
     */
    public int progress = 5;
    public View.OnClickListener onTurnOffClick;
    public View.OnClickListener onDismissClick;
    public Context context;

    public LowWaterLevelPopupView(@NonNull Context context, View.OnClickListener onTurnOffClick,View.OnClickListener onDismissClick) {
        super(context);
        this.onTurnOffClick = onTurnOffClick;
        this.onDismissClick = onDismissClick;
        this.context = context;
    }

    @Override
    public int getMaxWidth() {
        // Returns 0 in place of the library's default maximum width.
        return 0;
    }
    @Override
    public int getImplLayoutId() {
        return R.layout.popview_water_level;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        waterLevel = findViewById(HumidifierViewIds.decorationWaterLevel);
        turnOffTv = findViewById(HumidifierViewIds.turnOffAtOnce);
        // Made visible here; the plain water-level popup built from the same layout never touches
        // this button.
        turnOffTv.setVisibility(VISIBLE);
        turnOffTv.setOnClickListener(onTurnOffClick);
        TextView contentTv = findViewById(HumidifierViewIds.content_tv);
        contentTv.setText(getResources().getString(StringResourceIds.low_water_tip));


        waterLevel.setInputProgress(progress);
        progressTv = findViewById(HumidifierViewIds.progress_tv);
        // The label shows the low-water string alone, not a percentage as the plain water-level
        // popup does.
        progressTv.setText(context.getString(StringResourceIds.low_water));
        waterLevel.setPopBg(true);

    }

    @Override
    public void applySize(boolean isLand) {
        // Rotation picks the bottom padding below. At 0 it reserves the navigation bar height, at
        // 90 or 270 it is cleared to 0, and at 180 the current padding is kept.
        int screenRotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        View implView = getPopupContentView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) implView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        params.leftMargin = AppUtils.dp2px(context, 25f);//距离左右间距一样
        params.rightMargin = AppUtils.dp2px(context, 25f);//距离左右间距一样
        implView.setLayoutParams(params);

        // The context must be an Activity, or this cast throws ClassCastException.
        int navigationBarHeight = NavigationBarUtils.getNavigationBarHeight((Activity) context);//获取导航栏高度
        if (screenRotation == Surface.ROTATION_0) {
            implView.setPadding(implView.getPaddingLeft(), implView.getPaddingTop()
                    , implView.getPaddingRight()
                    , navigationBarHeight);//给导航栏留出底部padding
        } else if (screenRotation == Surface.ROTATION_90 || screenRotation == Surface.ROTATION_270) {

            implView.setPadding(implView.getPaddingLeft(), implView.getPaddingTop()
                    , implView.getPaddingRight()
                    , 0);//导航栏在左边，所以不需要给底部留padding
        }
    }

    @Override
    public void onDismiss() {
        // A null listener is skipped; otherwise the caller runs before the library's own dismiss
        // handling.
        if (onDismissClick != null) {
            onDismissClick.onClick(this);
        }
        super.onDismiss();

    }
}
