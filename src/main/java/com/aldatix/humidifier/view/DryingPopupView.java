/*
 * A centered XPopup dialog shows drying progress. onCreate starts an endless spin of the image,
 * looks up the progress bar and the turn-off button, and attaches the listener passed to the
 * constructor. setCurProgress may be called before or after onCreate: the value is kept in
 * progress and applied once the bar exists. applySize centers the content with 25 dp side margins
 * and, in portrait, pads the bottom by the navigation bar height.
 */
package com.aldatix.humidifier.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldatix.humidifier.R;
import com.lxj.xpopup.core.CenterPopupView;

import unnamed.AppUtils;
import unnamed.NavigationBarUtils;
import unnamed.HumidifierViewIds;

public class DryingPopupView extends CenterPopupView {

    public int progress = 0;
    public ProgressBar progressBar;
    public TextView turnOffButton;
    public View.OnClickListener clickListener;
    public Context context;

    public DryingPopupView(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        this.context = context;
    }

    @Override
    public void applySize(boolean needCalculate) {
        // Display rotation constants: 0 is portrait, 1 and 3 are the two landscape turns, and 2
        // (upside down) leaves the padding unchanged.
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        //获得PopupView的内容视图
        View contentView = getPopupContentView();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.gravity =  Gravity.CENTER;
        layoutParams.leftMargin = AppUtils.dpToPx(context,25);
        layoutParams.rightMargin = AppUtils.dpToPx(context,25);
        contentView.setLayoutParams(layoutParams);
        //获取NavigationBar的高度
        int navigationBarHeight = NavigationBarUtils.getNavigationBarHeight((Activity) context);
        // In portrait the navigation bar sits at the bottom, so its height is added as bottom
        // padding to keep the content clear of it.
        if (rotation == 0) {
            //当用于正方向时，增加高度(因为导航在下方)
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), navigationBarHeight);
        } else if (rotation == 1 || rotation == 3) {
            //当用于横向时，不增加高度，因为它是左右。
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), 0);
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popview_drying;
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //获取需要旋转的imageView对象
        ImageView mTvView = findViewById(HumidifierViewIds.drying_iv);
        // One full turn every 5000 ms at constant speed, repeating until the view goes away.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mTvView, "rotation", 0f, 359f);
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(5000);
        anim.start();
        progressBar = findViewById(HumidifierViewIds.drying_pb);
        turnOffButton = findViewById(HumidifierViewIds.turnOffAtOnce);
        turnOffButton.setOnClickListener(clickListener);
        // Applies any progress set before the layout was inflated.
        progressBar.setProgress(progress);
    }

    public void  setCurProgress(int progress) {
        // -1 is ignored, leaving both the stored value and the bar unchanged.
        if (progress == -1) {
            return;
        }
        this.progress = progress;
        if (progressBar != null) {
            progressBar.setProgress( progress);
        }
    }
}
