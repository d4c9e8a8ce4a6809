/*
 * Draws a gauge from three bitmaps stacked inside the measured size: a background, a progress
 * bitmap whose top edge moves with progress, and a frame on top. setProgress and setNight store
 * state and invalidate, and setNight also swaps the background and progress bitmaps. onMeasure
 * takes only exact sizes from the parent and, unless square is set, makes the view as wide as it
 * is tall. onDraw relies on the width and height that onMeasure stores.
 */
package com.aldatix.humidifier.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DrawableIds;

/**
 * 温湿度仪
 */
public class EdifierThermometerView extends View {
    public boolean night = true;
    /**
     * Read as a percentage of the fill height; setProgress stores the value as given.
     */
    public int progress = 50;
    public int width;
    public int height;

    public boolean square = false;
    public Context context;
    public Paint paint;

    public Bitmap frameBitmap;
    public Bitmap backgroundBitmap;
    public Bitmap progressBitmap;

    public EdifierThermometerView(Context context) {
        this(context, null);
    }

    public EdifierThermometerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdifierThermometerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint = new Paint();
        // The first bitmaps are loaded here; setNight replaces the background and progress ones,
        // and its night background is a different resource from this one.
        backgroundBitmap = BitmapFactory.decodeResource(this.context.getResources(), DrawableIds.backgroud_night_bg);
        progressBitmap = BitmapFactory.decodeResource(this.context.getResources(), DrawableIds.progress_night_bg);
        frameBitmap = BitmapFactory.decodeResource(this.context.getResources(), DrawableIds.progress2_bg);
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        // 底图
        canvas.drawBitmap(backgroundBitmap, new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight()), new Rect(0, 0, width, height), paint);
        // 进度
        if (square) {
            // Square mode fills a 61-pixel column centred across the width, from the
            // progress-dependent top down to 74% of the height; at height 400 and progress 25 the
            // top is (int)(400*0.74*75/100) = 222 and the bottom is 296.
            canvas.drawBitmap(progressBitmap, new Rect(0, 0, progressBitmap.getWidth(), progressBitmap.getHeight()), new Rect(width / 2 - 30, (int) (height * 0.74 * (100 - progress) / 100), width / 2 + 31, (int) (height * 0.74)), paint);
        } else {
            // Otherwise the fill spans the full width and ends at 69% of the height; at height 400
            // and progress 50 it runs from 138 to 276, and progress 0 shrinks it to zero height at
            // 276.
            canvas.drawBitmap(progressBitmap, new Rect(0, 0, progressBitmap.getWidth(), progressBitmap.getHeight()), new Rect(0, (int) (height * 0.69 * (100 - progress) / 100), width, (int) (height * 0.69)), paint);
        }

        // 外框
        canvas.drawBitmap(frameBitmap, new Rect(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight()), new Rect(0, 0, width, height), paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // A spec that is not EXACTLY leaves width and height at their previous values, which start
        // at 0, so a wrap_content view measures as zero until an exact size arrives.
        if (modeWidth == MeasureSpec.EXACTLY) {
            width = sizeWidth;
        }
        if (modeHeight == MeasureSpec.EXACTLY) {
            height = sizeHeight;
        }
        // For example, an exact 300 by 400 spec becomes 400 by 400 when square is false.
        if (!square && width != height) {
            width = height;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * 设置是否为夜间模式
     *
     * @param night 是否为夜间模式
     */
    public void setNight(boolean night) {
        this.night = night;
        if (night) {
            backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.thermometer_night_bg);
            progressBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.progress_night_bg);
        } else {
            backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.backgroud_bg);
            progressBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.progress_bg);
        }
        invalidate();
    }

    /**
     * 设置进度
     *
     * @param progress 进度
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

}
