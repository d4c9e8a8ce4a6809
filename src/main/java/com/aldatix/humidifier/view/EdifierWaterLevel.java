/*
 * Animates a round water-level gauge. It draws a progress arc with a dot at its end, a filled
 * inner circle, and two offset wave layers, clipped to that circle, whose surface follows the
 * level. setInputProgress jumps straight to a level, while animateToProgress ramps up to it with a
 * ValueAnimator; both map progress 0..100 onto a waterLevel of 12..88. While settled is false,
 * each onDraw moves the waves and posts a 30 ms message whose handler invalidates again, so
 * drawing repeats as a frame loop. onMeasure sets the wave size and speed from the width and
 * resets the wave phase.
 */
package com.aldatix.humidifier.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.AppUtils;

/**
 * 水波纹动画
 */
public class EdifierWaterLevel extends View {
    /**
     * Set only by onMeasure, which makes width equal to height; both are still 0 when init runs
     * from the constructor.
     */
    public int width;
    public int height;
    ///夜间模式
    public boolean night = true;
    // 水波的宽度
    public int cycle = 200;
    // 水波纹的高度
    public int waveHeight = 100;
    //水位
    public int waterLevel = 0;
    public Path clipPath;
    public Path wavePath1;
    public Path wavePath2;
    // 绘制水波的两条线的画笔
    public Paint wavePaint1;
    public Paint wavePaint2;
    public int duration = 600;
    /**
     * Sets the arc sweep at 3.6 degrees per unit, and below 6 switches both waves to the red
     * low-level colours.
     */
    public int progress = 0;

    // 水波纹的偏移值
    public int translateX = 5;
    // 水波1的 起点 位置
    public Point wavePoint1;
    // 水波2的 起点 位置
    public Point wavePoint2;
    /**
     * While false, the 30 ms redraw loop keeps running; animateToProgress sets it true while its
     * animator drives redraws, and sets it false again on the final value.
     */
    public boolean settled = true;

    public ValueAnimator animator;
    /**
     * True while a delayed frame message is pending, so extra onDraw calls don't queue more
     * messages.
     */
    public boolean animating;

    public boolean autoWave = false;
    public boolean popBg = false;
    public int bubbleColor = Color.parseColor("#4f99fe");

    public int[] dayGradientColors2 = new int[]{
            Color.parseColor("#B7F1FF"),
            Color.parseColor("#00D38B")
    };
    public int[] dayGradientColors1 = new int[]{
            Color.parseColor("#B7F1FF"),
            Color.parseColor("#B4FEFF")
    };
    public int[] nightGradientColors2 = new int[]{
            Color.parseColor("#A8EAFF"),
            Color.parseColor("#1B8CFF")
    };
    public int[] nightGradientColors1 = new int[]{
            Color.parseColor("#C3F3FF"),
            Color.parseColor("#A8EAFF")
    };
    public int[] lowColors2 = new int[]{
            Color.parseColor("#C5454B"),
            Color.parseColor("#C5454B")
    };
    public int[] lowColors1 = new int[]{
            Color.parseColor("#ff4040"),
            Color.parseColor("#ff4040")
    };
    public Paint strokePaint;

    public int dayStrokeColor = Color.parseColor("#B7F1FF");
    public int nightStrokeColor = Color.parseColor("#C3F3FF");
    public int dayBubbleColor = Color.parseColor("#20ffffff");
    public int nightBubbleColor = Color.parseColor("#20ffffff");
    public int popBgColor = Color.parseColor("#20bfbfbf");

    public int rippleCount = 10;
    public List<Bubble> bubbles = new ArrayList<>();
    public float[] speedFactors = new float[]{0.8f, 0.9f, 1.0f, 1.2f, 1.4f, 1.6f, 1.8f, 1.9f, 2f, 2.1f};

    public Paint bubblePaint;

    public Random random = new Random();

    public EdifierWaterLevel(Context context) {
        this(context, null);
    }

    public EdifierWaterLevel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdifierWaterLevel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Converts dp to pixels, rounding by adding 0.5 before truncating; at density 2, dp(2.16f) is
     * (int)4.82 = 4.
     */
    public final int dp(float value) {
        return (int) (getResources().getDisplayMetrics().density * value + 0.5f);
    }

    public final void init() {

        clipPath = new Path();
        wavePath1 = new Path();
        wavePath2 = new Path();
        wavePaint1 = new Paint();
        wavePaint2 = new Paint();
        // 抗锯齿
        wavePaint1.setAntiAlias(true);
        // width is still 0 here, so this stroke width is dp(0) = 0 until onMeasure sets the real
        // one.
        wavePaint1.setStrokeWidth(dp(width * 0.0054f));
        // 设置画笔的填充
        wavePaint1.setStyle(Paint.Style.FILL);

        // 抗锯齿
        wavePaint2.setAntiAlias(true);
        wavePaint2.setStrokeWidth(dp(width * 0.0054f));
        // 设置画笔的填充
        wavePaint2.setStyle(Paint.Style.FILL);

        // 波浪与view坐标系统的 左上角对齐
        wavePoint1 = new Point();
        wavePoint2 = new Point();
        bubblePaint = new Paint();
        bubblePaint.setStyle(Paint.Style.FILL);
        // 抗锯齿
        bubblePaint.setAntiAlias(true);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(night ? nightStrokeColor : dayStrokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(width * 0.0076f);

        //初始化小球
        if (rippleCount > 100) {
            // More than 100 bubbles aborts construction with a RuntimeException.
            throw new RuntimeException(EdifierWaterLevel.class.getName() + "示例公司菜鸡程序猿温馨提醒：搞这么多气泡你是想飞上天和太阳肩并肩？");
        }
        for (int i = 0; i < rippleCount; i++) {
            // Each bubble gets a value from 0.00 to 6.27 in steps of 0.01 and a randomly picked
            // speed factor.
            bubbles.add(new Bubble(random.nextInt(628) / 100f, speedFactors[random.nextInt(10)]));
        }

    }

    // ------------------------------------ View override methods ----------------------------------------

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress maps to degrees: 25 gives 90, so the arc runs clockwise from the 3 o'clock
        // position to 6 o'clock.
        float sweepAngle = progress * 360 / 100f;
        //外框
        canvas.drawArc(width * 0.13f, height * 0.13f, width * 0.87f, height * 0.87f, 0f, sweepAngle, false, strokePaint);

        double cosNum = Math.cos(sweepAngle * Math.PI / 180);
        double sinNum = Math.sin(sweepAngle * Math.PI / 180);
        // The dot sits at the arc's end, 0.37 of the size from the centre, which is the radius of
        // the arc's 13%–87% box; at 90 degrees it lands at (width/2, height*0.87).
        float x = width / 2f + (float) (width * 0.37f * cosNum);
        float y = height / 2f + (float) (height * 0.37f * sinNum);
        bubblePaint.setColor(night ? nightStrokeColor : dayStrokeColor);
        canvas.drawCircle(x, y, width * 0.02f, bubblePaint);
        bubblePaint.setColor(night ? nightBubbleColor : dayBubbleColor);
        // The fill colour that takes effect is popBgColor when popBg is set, otherwise
        // dayBubbleColor.
        bubblePaint.setColor(popBg ? popBgColor : dayBubbleColor);
        clipPath.reset();
        clipPath.addCircle(width / 2, height / 2, width / 3, Path.Direction.CW);
        // The clip is never restored in this method, so the fill and both waves below stay inside
        // the circle of radius width/3, while the arc and dot drawn earlier do not.
        canvas.clipPath(clipPath);
        canvas.drawPaint(bubblePaint);
        canvas.drawCircle(width / 2, height / 2, width / 3, bubblePaint);

        // With height 400, waterLevel 50 puts the surface line at y = 200 and waterLevel 12 puts
        // it at 352.
        wavePoint1.y = (int) (height - waterLevel / 100.0 * height);
        wavePath1.moveTo(wavePoint1.x, wavePoint1.y);
        // 控制点依次位于 1、3、5…倍波宽处，终点位于 2、4、6…倍波宽处
        int controlIndex = 1;
        int i = 1;
        while (i <= 8) {
            if (i % 2 == 0) {
                // Even segments bend down and odd ones bend up, so two segments make one full wave
                // spanning 4 × cycle.
                wavePath1.quadTo(wavePoint1.x + cycle * controlIndex, wavePoint1.y + waveHeight, wavePoint1.x + cycle * 2 * i, wavePoint1.y);
            } else {
                wavePath1.quadTo(wavePoint1.x + cycle * controlIndex, wavePoint1.y - waveHeight, wavePoint1.x + cycle * 2 * i, wavePoint1.y);
            }
            controlIndex += 2;
            i++;
        }
        // 将波浪形补全为一个封闭区间
        wavePath1.lineTo(width, height);
        // Together with the line to the right edge before it, these steps run back along the
        // bottom and up to the start, closing the region under the wave so FILL can paint it.
        wavePath1.lineTo(wavePoint1.x, height);
        wavePath1.lineTo(wavePoint1.x, wavePoint1.y);
        wavePath1.close();
        // The gradient runs from the view's bottom up to the surface line and clamps beyond it, so
        // crests above the line take the top colour.
        LinearGradient gradientLinear1 =
                new LinearGradient(0, height, 0, wavePoint1.y, night ? nightGradientColors1 : dayGradientColors1, null, Shader.TileMode.CLAMP);
        if (progress < 6) {
            gradientLinear1 =
                    new LinearGradient(0, height, 0, wavePoint1.y, lowColors1, null, Shader.TileMode.CLAMP);
        }
        wavePaint1.setShader(gradientLinear1);

        canvas.drawPath(wavePath1, wavePaint1);
        // Reset after drawing so the next frame builds a fresh path instead of adding to this one.
        wavePath1.reset();


        // The second wave has the same surface height but starts one cycle to the right of the
        // first (set in onMeasure), a quarter of a wave period, so the two layers' crests don't
        // line up.
        wavePoint2.y = (int) (height - waterLevel / 100.0 * height);
        wavePath2.moveTo(wavePoint2.x, wavePoint2.y);

        // 在path的下面画 水波
        i = 1;
        controlIndex = 1;
        while (i <= 8) {
            if (i % 2 == 0) {
                wavePath2.quadTo(wavePoint2.x + cycle * controlIndex, wavePoint2.y + waveHeight, wavePoint2.x + cycle * 2 * i, wavePoint2.y);
            } else {
                wavePath2.quadTo(wavePoint2.x + cycle * controlIndex, wavePoint2.y - waveHeight, wavePoint2.x + cycle * 2 * i, wavePoint2.y);
            }
            controlIndex += 2;
            i++;
        }
        // 将波浪形补全为一个封闭区间
        wavePath2.lineTo(width, height);
        wavePath2.lineTo(wavePoint2.x, height);
        wavePath2.lineTo(wavePoint2.x, wavePoint2.y);
        wavePath2.close();
        LinearGradient gradientLinear2 =
                new LinearGradient(0, height, 0, wavePoint2.y, night ? nightGradientColors2 : dayGradientColors2, null, Shader.TileMode.CLAMP);
        if (progress < 6) {
            gradientLinear2 =
                    new LinearGradient(0, height, 0, wavePoint2.y, lowColors2, null, Shader.TileMode.CLAMP);
        }
        wavePaint2.setShader(gradientLinear2);

        canvas.drawPath(wavePath2, wavePaint2);

        // 波浪移动
        if ((wavePoint1.x + translateX) >= 0) {
            // Once a wave's start would reach the left edge, it jumps back by 4 × cycle, exactly
            // one period, so the shape looks unbroken; the 16 × cycle path still reaches past the
            // right edge.
            wavePoint1.x = -cycle * 4;
        }
        // Per-frame step: with width 400, ceil(2.16) = 3 plus translateX 2 moves each wave 5
        // pixels.
        wavePoint1.x += Math.ceil(width * 0.0054) + translateX;
        if ((wavePoint2.x + translateX) >= 0) {
            wavePoint2.x = -cycle * 4;
        }
        wavePoint2.x += Math.ceil(width * 0.0054) + translateX;
        // autoWave raises the level by one per frame and wraps it from 100 back to 0.
        if (autoWave) {
            if (waterLevel >= 100) {
                waterLevel = 0;
            } else {
                waterLevel++;
            }
        }
        wavePath2.reset();
        // Posting a message instead of invalidating at once spaces frames about 30 ms apart; the
        // handler clears animating and invalidates, which calls onDraw again.
        if (!settled) {
            if (animating) {
                return;
            }
            handler.sendEmptyMessageDelayed(0, 30);
            animating = true;
        }
    }

    /**
     * Bound to the main looper, so invalidate is called on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            animating = false;
            invalidate();
        }
    };

    @Override
    @SuppressLint("DrawAllocation")
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Only exact specs update the size; other specs keep the last values, which start at 0.
        if (modeWidth == MeasureSpec.EXACTLY) {
            width = sizeWidth;
        }
        if (modeHeight == MeasureSpec.EXACTLY) {
            height = sizeHeight;
        }
        // Width always follows height, so an exact 300 by 400 spec gives a 400 by 400 view.
        if (width != height) {
            width = height;
        }
        // Both waves start left of the view, halfway up, so every measure restarts the wave phase.
        wavePoint1.set(-cycle * 2, height / 2);
        wavePoint2.set(-cycle, height / 2);
        float ageSpeed = 1;
        if (width < 300) {
            ageSpeed = 0.4f;
            setRippleCount(6);
        }
        speedFactors = new float[]{0.8f * ageSpeed, 0.9f * ageSpeed, 1.0f * ageSpeed, 1.2f * ageSpeed, 1.4f * ageSpeed, 1.6f * ageSpeed, 1.8f * ageSpeed, 1.9f * ageSpeed, 2f * ageSpeed, 2.1f * ageSpeed};
        // Wave geometry follows the width: at 400 pixels, cycle is 100, waveHeight 44 and
        // translateX 2, replacing any values set through setCycle, setWaveHeight or setTranslateX.
        cycle = (int) (width * 0.25f);
        waveHeight = (int) (width * 0.11);
        translateX = (int) (width * 0.0054);
        strokePaint.setStrokeWidth(width * 0.0075f);
        wavePaint1.setStrokeWidth(dp(width * 0.0054f));
        wavePaint2.setStrokeWidth(dp(width * 0.0054f));
        bubblePaint.setStrokeWidth(dp(width * 0.0054f));
        AppUtils.log("EdifierRippleBar", "width: " + width + " height: " + height);
        setMeasuredDimension(width, height);
    }

    /**
     * 设置气泡颜色
     *
     * @param bubbleColor bubble color
     */
    public void setBubbleColor(int bubbleColor) {
        // Rebuilds every bubble with the new colour; bubbles that setRippleCount adds later also
        // use bubbleColor, through the two-argument constructor.
        this.bubbleColor = bubbleColor;
        bubbles.clear();
        for (int i = 0; i < rippleCount; i++) {
            bubbles.add(new Bubble(random.nextInt(628) / 100f, speedFactors[random.nextInt(10)], bubbleColor));
        }
    }

    /**
     * 设置水波的宽度，默认200
     *
     * @param cycle 水波的宽度
     */
    public void setCycle(int cycle) {
        this.cycle = cycle;
        invalidate();
    }

    /**
     * 设置水位的动画时长，默认600
     *
     * @param duration 动画时长
     */
    public void setDuration(int duration) {
        // Used by the next animateToProgress; an animator that is already running keeps its
        // duration.
        this.duration = duration;
    }

    /**
     * 直接设置水位进度，不做过渡动画
     *
     * @param progress 水位进度
     */
    public void setInputProgress(int progress) {
        AppUtils.log("EdifierRippleBar", "setInputProgress: " + progress);
        // Values outside 0..100 throw here, whereas animateToProgress ignores them.
        if (progress > 100 || progress < 0) {
            throw new RuntimeException(EdifierWaterLevel.class.getName() + "请设置[0,100]之间的值");
        }
        this.progress = progress;
        settled = false;
        // For example, progress 50 gives waterLevel ceil(38 + 12) = 50, and progress 0 gives 12.
        waterLevel = (int) Math.ceil(progress * 0.76 + 12);
        autoWave = false;
        // Cancelled so a running animation can't overwrite the level just set.
        if (animator != null) {
            animator.cancel();
        }
        invalidate();
    }

    /**
     * 以过渡动画设置水位进度
     *
     * @param progress 水位进度
     * @param force    进度未变时是否仍执行动画
     */
    public void animateToProgress(int progress, boolean force) {
        AppUtils.log("EdifierRippleBar", "setInputProgressAsAnim: " + progress);
        if (progress > 100 || progress < 0) {
            return;
        }
        // progress also holds the animator's latest value, so this compares against the last step
        // drawn.
        if (this.progress == progress && !force) {
            return;
        }
        this.progress = progress;
        autoWave = false;
        // Stops the 30 ms frame loop while the animator's updates drive the redraws.
        settled = true;
        if (animator != null) {
            animator.cancel();
        }
        // Always animates up from 0, not from the current level, at a linear rate over duration
        // milliseconds.
        animator = ValueAnimator.ofInt(0, progress);
        animator.setDuration(duration);
        animator.setTarget(progress);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(valueAnimator -> {
            int target = (int) valueAnimator.getAnimatedValue();
            waterLevel = (int) Math.ceil(target * 0.76 + 12);
            // On the final value, settled turns false and the frame loop takes over the redraws
            // again.
            if (target == progress) {
                settled = false;
            }
            this.progress = target;
            invalidate();
        });

        animator.start();
    }

    /**
     * 设置水波纹动画是否为夜间模式模式
     *
     * @param night 是否为夜间模式
     */
    public void setNight(boolean night) {
        this.night = night;
        invalidate();
    }

    /**
     * 设置内部背景是否使用弹出背景色
     *
     * @param bool true为使用弹出背景色
     */
    public void setPopBg(boolean bool) {
        popBg = bool;
        invalidate();
    }

    /**
     * 设置波纹数量
     *
     * @param rippleCount 波纹数量
     */
    public void setRippleCount(int rippleCount) {
        this.rippleCount = rippleCount;
        bubbles.clear();
        for (int i = 0; i < rippleCount; i++) {
            bubbles.add(new Bubble(random.nextInt(628) / 100f, speedFactors[random.nextInt(10)]));
        }
    }

    /**
     * 设置水波偏移量
     *
     * @param translateX 偏移量
     */
    public void setTranslateX(int translateX) {
        // Doesn't redraw by itself, and onMeasure recomputes it from the width.
        this.translateX = translateX;
    }

    /**
     * 设置水波的高度，默认100
     *
     * @param waveHeight waveHeight
     */
    public void setWaveHeight(int waveHeight) {
        this.waveHeight = waveHeight;
        invalidate();
    }

    /**
     * Each bubble keeps only a paint; its colour comes from the argument or the current
     * bubbleColor, and its alpha is then forced to 200 out of 255.
     */
    public class Bubble {
        public Paint paint;

        public Bubble(float radio, float speed) {
            int viewWidth = width;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(bubbleColor);
            paint.setAlpha(200);
        }

        public Bubble(float radio, float speed, int color) {
            int viewWidth = width;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setAlpha(200);
        }
    }

}
