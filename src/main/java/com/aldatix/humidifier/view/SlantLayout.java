/*
 * Rocks its first child image back and forth between 0 and 40 degrees about its centre, starting
 * the animation again on every layout pass.
 */
package com.aldatix.humidifier.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SlantLayout extends RelativeLayout {

    public ImageView image;

    public SlantLayout(Context context) {
        this(context,null);
    }

    public SlantLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SlantLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The first two children must be an ImageView and a TextView, or these casts throw
        // ClassCastException.
        image = (ImageView)getChildAt(0);
        TextView ment = (TextView)getChildAt(1);

        RotateAnimation rotateAnimation = new RotateAnimation(0, 40,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // The overshoot interpolator swings the image briefly past 40 degrees before settling, and
        // REVERSE mode mirrors that on the way back.
        rotateAnimation.setInterpolator(new OvershootInterpolator());
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        image.startAnimation(rotateAnimation);
    }
}
