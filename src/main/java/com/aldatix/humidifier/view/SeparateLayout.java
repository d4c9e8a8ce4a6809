/*
 * Animates two images in opposite diagonal drifts for as long as the view stays laid out. On each
 * layout pass it takes its first two children as images. It starts one moving left and down and
 * the other right and up, each reversing every 1.5 seconds without end.
 */
package com.aldatix.humidifier.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SeparateLayout extends RelativeLayout{
    public ImageView secondImage,firstImage;

    public SeparateLayout(Context context) {
        this(context,null);
    }

    public SeparateLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SeparateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Children are read by index, so the first three must be two ImageViews and a TextView, or
        // these casts throw ClassCastException.
        firstImage = (ImageView)getChildAt(0);
        secondImage = (ImageView)getChildAt(1);
        TextView ment = (TextView)getChildAt(2);
        // Offsets are fractions of the image's own size: a 100 by 80 px image eases out to x -15
        // and y +16 px, then back.
        TranslateAnimation tAnim1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -0.15f, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0.2f);
        tAnim1.setRepeatCount(Animation.INFINITE);
        tAnim1.setInterpolator(new AccelerateInterpolator());
        tAnim1.setRepeatMode(Animation.REVERSE);
        tAnim1.setDuration(1500);
        // startAnimation replaces any running animation, so every relayout restarts both drifts
        // from rest.
        firstImage.startAnimation(tAnim1);

        TranslateAnimation tAnim2 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0.15f, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -0.2f);
        tAnim2.setRepeatCount(Animation.INFINITE);
        tAnim2.setInterpolator(new AccelerateInterpolator());
        tAnim2.setRepeatMode(Animation.REVERSE);
        tAnim2.setDuration(1500);
        secondImage.startAnimation(tAnim2);
    }
}
