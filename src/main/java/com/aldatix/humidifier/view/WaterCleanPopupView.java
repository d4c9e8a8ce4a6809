/*
 * Shows a centred popup with a gear view and a percentage label for water-clean progress, updated
 * from a numeric string. The progress field carries the value through the popup's life.
 * setCurProgress stores the value and pushes it to the views only once onCreate has bound them,
 * and onCreate draws whatever was stored before it ran. applySize centres the content with side
 * margins and chooses bottom padding by screen rotation.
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

public class WaterCleanPopupView extends CenterPopupView {
    public EdifierGearLayoutView gearView;
    public TextView progressTv;
    /**
     * Starts at 0, so a popup shown before any update reads 0%.
     */
    public int progress = 0;
    public Context context;
    public WaterCleanPopupView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popview_water_clean;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        gearView = findViewById(HumidifierViewIds.gearView);
        gearView.setProgress(progress);
        progressTv = findViewById(HumidifierViewIds.progress_tv);
        progressTv.setText(progress+"%");

    }

    public void setCurProgress(String progressStr) {
        AppUtils.v("WaterCleanPopupView","progressStr:"+progressStr);
        // The string must be a decimal integer; for example "37" gives 37 and the label "37%".
        // Anything else, null included, throws NumberFormatException before any view changes.
        progress = Integer.valueOf(progressStr);
        if (progressTv != null) {
            progressTv.setText(progress+"%");
        }
        if (gearView != null) {
            gearView.setProgress(progress);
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

        // Casts the context to Activity, so the popup must be built with one.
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
