/*
 * A ViewPager that ignores every touch, so pages change only through setCurrentItem, and the
 * animation flag decides whether the change scrolls smoothly.
 */
package com.aldatix.smart_purifier.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {


    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //返回false，不消耗触摸事件
        return false;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //对所有事件都不拦截，一股脑往下传
        return false;
    }

    /**
     * False by default, so setCurrentItem(int) jumps straight to the page without a smooth scroll
     * until setAnimation(true) is called.
     */
    public boolean animation = false;

    public void setAnimation(boolean animation) {
        this.animation = animation;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, animation);
    }

}
