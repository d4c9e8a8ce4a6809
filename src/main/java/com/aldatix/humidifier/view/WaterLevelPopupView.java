/*
 * Shows a centred popup with a water-level view and a label giving the current level as a
 * percentage. setCurWaterLevel keeps the value in progress and redraws the views once onCreate has
 * bound them. A level set before the popup opens is therefore drawn when the popup is built.
 * applySize centres the content with equal side margins and sets bottom padding from screen
 * rotation.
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

public class WaterLevelPopupView extends CenterPopupView {
    public EdifierWaterLevel waterLevel;
    public TextView progressTv;
    /**
     * Starts at 0; onCreate draws whatever value is here when it runs.
     */
    public int progress = 0;
    public Context context;

    public WaterLevelPopupView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getMaxWidth() {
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
        waterLevel.setInputProgress(progress);
        progressTv = findViewById(HumidifierViewIds.progress_tv);
        // The tip and number are joined with no separator, so a level of 60 appends "60%" directly
        // to the tip text.
        progressTv.setText(context.getString(StringResourceIds.cur_water_level_tip)+progress+"%");
        waterLevel.setPopBg(true);

    }

    /**
     * No range check is made; the value reaches the label and the level view as given.
     */
    public void setCurWaterLevel(int progress) {
        this.progress = progress;
        if (progressTv != null) {
            progressTv.setText(context.getString(StringResourceIds.cur_water_level_tip)+progress+"%");
        }
        if (waterLevel != null) {
            waterLevel.setInputProgress(progress);
        }

    }

    @Override
    public void applySize(boolean isLand) {
        // At rotation 0 the bottom padding reserves the navigation bar height, at 90 or 270 it is
        // set to 0, and at 180 it is left as it was.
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
                    , implView.getPaddingRight(), navigationBarHeight);//给导航栏留出底部padding
        } else if (screenRotation == Surface.ROTATION_90 || screenRotation == Surface.ROTATION_270) {

            implView.setPadding(implView.getPaddingLeft(), implView.getPaddingTop()
                    , implView.getPaddingRight(), 0);//导航栏在左边，所以不需要给底部留padding
        }
    }

}
