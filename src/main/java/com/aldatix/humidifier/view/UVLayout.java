/*
 * Spins its first child image about its centre and shows a UV percentage in its third child. The
 * spin starts again on each layout pass. setProgress works before or after layout, since it finds
 * the label itself while the field is still null.
 */
package com.aldatix.humidifier.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.StringResourceIds;

public class UVLayout extends RelativeLayout {
    public ImageView image;
    public TextView progressText;
    public UVLayout(Context context) {
        this(context,null);
    }

    public UVLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UVLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        image = (ImageView)getChildAt(0);
        // The label is at index 2; the child at index 1 is left alone.
        progressText = (TextView)getChildAt(2);

        // One turn from 0 to 359 degrees every 2 seconds at constant speed, restarting from 0 each
        // cycle.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        image.startAnimation(rotateAnimation);

    }

    public void setProgress(int progress) {
        // The field is null until the first onLayout, so the label is fetched by index here.
        // Either way the text is the uv string, a space and the value; for example 40 ends in "
        // 40%".
        if (progressText == null) {
            progressText = (TextView) getChildAt(2);
            progressText.setText(getContext().getResources().getString(StringResourceIds.uv)+" "+progress+"%");
        } else {
            progressText.setText(getContext().getResources().getString(StringResourceIds.uv) + " "+progress+"%");
        }
    }


}
