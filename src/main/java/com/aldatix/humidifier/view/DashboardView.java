/*
 * Draws a dial centered in the view: a ring of tick marks with number labels, a white center ring,
 * a background arc, a progress arc and a triangular pointer. The constructors read styled
 * attributes and derive the tick count, and initPaints then builds the paints from those values,
 * so it must run after the attributes are read. onSizeChanged builds the arc rectangle in
 * center-relative coordinates. onDraw reads percent and activeTickCount. setCurProgress maps a
 * reading to a target value and a count of lit ticks, and setAnimator animates currentValue toward
 * that target, setting percent to value/100 on each frame and redrawing.
 */
package com.aldatix.humidifier.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.aldatix.humidifier.R;

import unnamed.ByteUtils;
import unnamed.ColorRes;
import unnamed.DashboardInterpolator;
import unnamed.StringUtils;

public class DashboardView extends View {
    // 进度条画笔
    public Paint progressPaint;
    // 半圆弧画笔
    public Paint backgroundPaint;
    // 圆弧画笔边线宽
    public int strokeWidth = 5;
    // 半圆的绘制范围
    public RectF arcRect;
    // 控件宽度
    public int viewWidth;
    // 当前进度
    public float percent, currentValue = 0;
    // 指示器画笔
    public Paint pointerPaint;
    // 动画时长
    public long animDuration;
    public Context context;
    // 值动画
    public ValueAnimator animator;

    // 进度条颜色
    public int progressColor;

    /**
     * The constructor replaces this with 9, so every ninth tick gets a label, which matches the
     * nine ticks per label gap used to compute tickCount.
     */
    public int tickInterval = 3;//刻度间隔
    public Paint tickPaint;//控制刻度画笔
    /**
     * Set by setCurProgress; onDraw redraws this many ticks, counted from the start, at a higher
     * alpha.
     */
    public int activeTickCount;//控制已经开启的刻度个数
    public int tickCount;//刻度的总个数

    public Paint tickTextPaint;
    /**
     * onDraw parses each label with Integer.parseInt, so every label must be an integer string;
     * the values 300, 400 and 500 get their own fixed text offsets.
     */
    public CharSequence[] tickLabels = {"0", "50", "100", "200", "300", "400", "500"};
    public int tickTextColor;
    public float tickTextSize;

    public int arcPadding = 30;//边距

    /**
     * In Android arc angles, 130 degrees is clockwise from three o'clock, which is lower left;
     * adding the 281-degree sweep ends the arc at 411, which equals 51 degrees, at lower right.
     */
    public int startAngle = 130;
    public int sweepAngle = 281;

    /**
     * Used by every value animation that setAnimator creates.
     */
    public TimeInterpolator interpolator = new DashboardInterpolator();

    public int centerRadius;//中心大圆的半径

    public int viewHeight;

    /**
     * Returns 0 for a null or empty string without touching the paint.
     */
    public final float measureTextWidth(Paint paint, String str) {
        float width = 0;
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        width = paint.measureText(str);//文字长度

        return width;
    }

    /**
     * 添加动画
     * @param targetValue 目标值，终值
     */
    private void setAnimator(final float targetValue) {
        // Cancelling fires the old listener's onAnimationEnd, which sets currentValue to the old
        // target, so the new animation starts from that target rather than from the interrupted
        // position.
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
        }
        // The cast applies before the multiplication, so the difference is truncated first: going
        // from 0 to 16.75 gives 16 * 20 = 320 ms, and any difference below 1 gives 0 ms.
        this.animDuration = (long) Math.abs(targetValue - this.currentValue) * 20;
        ValueAnimator anim = ValueAnimator.ofFloat(this.currentValue, targetValue).setDuration(this.animDuration);
        this.animator = anim;
        anim.setInterpolator(interpolator);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 刷新界面
                DashboardView.this.percent = (float) valueAnimator.getAnimatedValue() / 100.0f;

                // The built string is discarded, so this line has no effect on drawing.
                StringUtils.newBuilder("percent_Dashboard:").append(percent).append(",ori_value:").append(valueAnimator.getAnimatedValue()).append(",percent:").append(targetValue).toString();
                DashboardView.this.invalidate();

            }
        });
        this.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Stores the end value so that the next setAnimator call both starts from it and
                // sizes its duration from it.
                DashboardView.this.currentValue = targetValue;
                // Because percent is value/100, the upper clamp below only applies to targets
                // above 10000; onDraw separately caps the arc at a fraction of 1.
                if (percent < 0) {
                    percent = 0;
                    invalidate();
                }

                if (percent > 100) {
                    percent = 100;
                    invalidate();
                }
            }
        });
        this.animator.start();
    }

    /**
     * 测量控件宽高的大小
     */
    public final int measureSize(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = ByteUtils.dpToPx(context, 228);
        }
        return result;
    }

    /**
     * Runs on every constructor path, and the one-argument constructor reaches it three times
     * through the chain, rebuilding the same paints each time.
     */
    public final void initPaints(Context context) {
        this.context = context;
        // 背景半圆画笔
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND); // 设置是否使用圆角
        backgroundPaint.setColor(getResources().getColor(ColorRes.b_transparent));
        backgroundPaint.setDither(true); // 使用抖动效果

        // 进度条画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND); // 设置是否使用圆角
        progressPaint.setColor(progressColor);
        progressPaint.setDither(true); // 使用抖动效果

        // 指示器画笔，用来绘制一个三角形
        pointerPaint = new Paint();
        pointerPaint.setColor(getResources().getColor(ColorRes.white));
        pointerPaint.setAntiAlias(true);
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setDither(true); // 使用抖动效果

        // 刻度线画笔
        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(getResources().getColor(ColorRes.white));
        // onDraw overrides this alpha with 80 for all ticks and 225 for lit ticks.
        tickPaint.setAlpha(50);
        tickPaint.setStrokeWidth(3f);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setDither(true); // 使用抖动效果

        // 文本画笔
        tickTextPaint = new Paint();
        tickTextPaint.setAntiAlias(true);
        tickTextPaint.setStyle(Paint.Style.FILL);
        tickTextPaint.setTextAlign(Paint.Align.LEFT);
        tickTextPaint.setColor(tickTextColor);
        tickTextPaint.setTextSize(tickTextSize);
    }

    /**
     * Chains through the three-argument constructor, which does the attribute reading and the
     * first initPaints call.
     */
    public DashboardView(Context context) {
        this(context, null);
        initPaints(context);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaints(context);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // viewWidth is still 0 here, so this gives 0; onDraw recomputes centerRadius from the real
        // width.
        this.centerRadius = viewWidth / 15;
        tickInterval = 9;
        if (this.tickLabels == null || this.tickLabels.length == 0) {
            this.tickLabels = new String[0];
            tickCount = 36;
        } else {
            // Nine ticks for each gap between labels plus one closing tick: the seven default
            // labels give 6 * 9 + 1 = 55 ticks.
            tickCount = (tickLabels.length - 1) * 9 + 1;
        }
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs,
                R.styleable.DashboardView, defStyleAttr, 0);
        // A missing attribute gives a 5 px stroke, which also feeds arcPadding below.
        this.strokeWidth = (int) typedArray.getDimension(R.styleable.DashboardView_progressStrokeWidth,5.0f);
        final int startNum = typedArray.getInt(R.styleable.DashboardView_startNumber, 0);
        final int maxNum = typedArray.getInt(R.styleable.DashboardView_maxNumber, 120);
        this.progressColor = typedArray.getColor(R.styleable.DashboardView_progressColor, this.context.getResources().getColor(ColorRes.white));
        int tickColor = this.context.getResources().getColor(ColorRes.gray_2e2e);
        // This replaces the labels used for tickCount above; the count is not recomputed, and a
        // missing attribute keeps the default labels.
        CharSequence[] labels = typedArray.getTextArray(R.styleable.DashboardView_tikeStrArray);
        if (labels != null) {
            this.tickLabels = labels;
        }
        this.tickTextColor = typedArray.getColor(R.styleable.DashboardView_tikeStrColor, this.context.getResources().getColor(android.R.color.black));
        this.tickTextSize = typedArray.getDimension(R.styleable.DashboardView_tikeStrSize, 10.0f);
        typedArray.recycle();
        // Keeps the arc inside the view by the stroke width plus 10 px; for example, a 5 px stroke
        // gives 15.
        arcPadding = strokeWidth + 10;
        initPaints(context);
    }

    public void setMaxNum(float maxNum) {
    }

    public void setStartNum(float startNum) {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dimension is resolved on its own, so a non-exact spec on either axis falls back to
        // 228 dp for that axis only.
        this.setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // onDraw translates to the view center, so the rectangle is centered on (0, 0). For
        // example, a 600x600 view with no padding and arcPadding 15 gives left and top -285 and
        // right and bottom 285. bottom is derived from the width, not the height.
        viewWidth = getWidth();
        viewHeight = getHeight();
        int mDashWidth = -viewWidth/2 + arcPadding;
        float left = getPaddingLeft() + mDashWidth;
        float top = getPaddingTop() - (viewHeight / 2) + arcPadding;
        float right = viewWidth / 2 - getPaddingRight() - arcPadding;
        float bottom = viewWidth / 2 - getPaddingBottom() - arcPadding;
        arcRect = new RectF(left, top, right, bottom);

    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every later coordinate, including arcRect, is relative to the view center.
        canvas.translate(viewWidth / 2, viewHeight / 2);
        tickPaint.setAlpha(80);
        //绘制刻度线和刻度文本
        canvas.save();
        //从底部开始旋转相应的角度
        canvas.rotate(-(180 - startAngle + 90), 0, 0);
        // tickY is negative, so each tick line points straight up from the center. The rotation
        // above by -(180 - 130 + 90) = -140 degrees turns that upward direction (-90 in arc
        // angles) to -230, which equals the arc start at 130. With a height of 600, arcPadding 15
        // and a stroke of 5, tickY is -280 and each line runs from -275 to -250.
        int tickY = -viewHeight / 2 + arcPadding + strokeWidth;
        // Spreads the ticks evenly so the last one lands at the end of the sweep: 281 / 54 ≈ 5.2
        // degrees for 55 ticks.
        float per = sweepAngle / ((tickCount - 1) * 1.0f);
        for (int i = 0; i < tickCount; i++) {
            canvas.save();
            canvas.rotate(per * i, 0, 0);
            canvas.drawLine(0, tickY + 5, 0, tickY + 30, tickPaint);
            //绘制文本
            if (i == 0 || i % tickInterval == 0) {
                canvas.save();
                // i / tickInterval is the label index; ticks past the last label are drawn
                // without text.
                if (tickLabels.length > (i / tickInterval)) {
                    String tickText = tickLabels[i / tickInterval].toString();
                    Paint.FontMetricsInt fontMetricsInt = tickTextPaint.getFontMetricsInt();
                    // The baseline sits 40 px inward from tickY, plus half the font height, so the
                    // text falls just inside the tick line.
                    int baseY = tickY + (25 + 15);
                    baseY = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 + baseY;
                    // 0-200 保持不变
                    if (Integer.parseInt(tickText) <= 200) {
                        if (Integer.parseInt(tickText) == 0) {
                            // Rotating by 140 - per*i undoes both the starting -140 rotation and
                            // this tick's per*i rotation, so the net rotation is 0 and the label
                            // stays upright. The pivot is placed near the text.
                            canvas.rotate(140 - (per * i), 0 - measureTextWidth(tickTextPaint, tickText) / 2, baseY - 10);
                        }else {
                            canvas.rotate(140 - (per * i), 0 - measureTextWidth(tickTextPaint, tickText) / 2, baseY + 10);
                        }
                        canvas.drawText(tickText, 0 - measureTextWidth(tickTextPaint, tickText) / 2, baseY, tickTextPaint);
                    }else {//200以上为周围展示出来
                        // Labels above 200 pivot about a different point, then each known value is
                        // nudged by fixed pixel offsets; any other value over 200 uses the final
                        // else offsets.
                        canvas.rotate(140 - (per * i), 0 - measureTextWidth(tickTextPaint, tickText) / 10, baseY - 15);
                        //根据数字进行偏移
                        if (Integer.parseInt(tickText) == 300){
                            float dx = -measureTextWidth(tickTextPaint, tickText) / 2 - 25;
                            canvas.drawText(tickText, dx, baseY + 13, tickTextPaint);
                        }else if(Integer.parseInt(tickText) == 400){
                            float dx = -measureTextWidth(tickTextPaint, tickText) / 2 - 45;
                            canvas.drawText(tickText, dx, baseY - 6, tickTextPaint);
                        }else if(Integer.parseInt(tickText) == 500){
                            canvas.drawText(tickText, 0 - measureTextWidth(tickTextPaint, tickText) / 2 - 40, baseY, tickTextPaint);
                        }else {
                            float dx = -measureTextWidth(tickTextPaint, tickText) / 2 - 45;
                            canvas.drawText(tickText, dx, baseY, tickTextPaint);
                        }
                    }
                }
                // Pairs with the save made before the label check, so the canvas is restored even
                // when a tick has no label.
                canvas.restore();
            }
            canvas.restore();
        }
        canvas.restore();


        // A 600 px width gives 40: the ring is drawn with radius 20 and stroke width 30, so it
        // covers radii 5 to 35.
        this.centerRadius = viewWidth / 15;
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);

        paint.setAntiAlias(true);
        paint.setStrokeWidth(centerRadius - 10);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(0 , 0 , centerRadius - 20 , paint);//圆心

        // Draws the same geometry as the dim pass over the first activeTickCount ticks, so lit
        // ticks line up exactly; with 0 the whole pass is skipped.
        if (activeTickCount != 0) {
            tickPaint.setAlpha(225);
            //绘制已开启的刻度线
            canvas.save();
            //从底部开始旋转相应的角度
            canvas.rotate(-(180 - startAngle + 90), 0, 0);
            tickY = -viewHeight / 2 + arcPadding + strokeWidth;
            per = sweepAngle / ((tickCount - 1) * 1.0f);
            for (int i = 0; i < activeTickCount; i++) {
                canvas.save();
                canvas.rotate(per * i, 0, 0);
                canvas.drawLine(0, tickY + 5, 0, tickY + 30, tickPaint);
                canvas.restore();
            }
            canvas.restore();
        }

        //绘制进度
        // 进度条的通过百分比
        float pointerPercent = percent;
        // 绘制背景弧
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, backgroundPaint);

        // Caps only the progress arc at the full 281 degrees; the pointer below still uses the
        // unclamped percent.
        if (pointerPercent > 1) {
            pointerPercent = 1;

        }

        // Zero and negative fractions draw no progress arc, leaving only the background arc.
        if (pointerPercent > 0) {
            canvas.drawArc(arcRect, startAngle, pointerPercent * sweepAngle, false, progressPaint);
        }

        pointerPaint.setColor(context.getResources().getColor(ColorRes.white));

        this.centerRadius = viewWidth / 15;
        int pointerRadiso = this.centerRadius;
        // 计算两个点来获取圆外切矩形
        int drawCircleRectLeft = - pointerRadiso / 2;
        int drawCircleRectRight = pointerRadiso / 2;
        int drawCircleRectTop = - pointerRadiso / 2;
        int drawCircleRectBottom = pointerRadiso / 2;

        // 矩形，并且矩形与圆外切
        RectF drawCircleRect = new RectF(drawCircleRectLeft, drawCircleRectTop, drawCircleRectRight, drawCircleRectBottom);
        // 指针角度使用未截断的进度
        float pAngle = (percent - 0.5f) * sweepAngle;
        // 旋转画布到指针角度
        canvas.save();
        // The triangle points down (+y), which is 90 degrees in arc terms. Rotating by (percent -
        // 0.5) * 281 - 180 aims it at 129.5 degrees for percent 0 and at 50.5 for percent 1,
        // within half a degree of the arc's ends at 130 and 51.
        canvas.rotate(pAngle - 180, 0, 0);

        // 画一个三角形
        Path path = new Path();
        int starLength = this.centerRadius;

        // Integer division: a centerRadius of 40 puts the two base corners at (20, 20) and (-20,
        // 20).
        float realX = starLength / 2;
        float realY = starLength / 2;

        path.moveTo(realX, realY);
        // The tip sits one sixth of the view height below the center, before rotation.
        path.lineTo(-0 , viewHeight / 3 / 2f );
        path.lineTo(-pointerRadiso/2, pointerRadiso/2);

        // 绘制进度条指示的三角形
        canvas.drawPath(path, pointerPaint);

        canvas.restore();

    }

    /**
     * The value is converted from dp and applied to both arc paints; arcPadding and arcRect keep
     * their earlier sizes until the next onSizeChanged.
     */
    public void setProgressStroke(int progressStrokeWidth) {
        this.strokeWidth = ByteUtils.dpToPx(context, progressStrokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /**
     * Takes a value in the same units as currentValue, where 100 means the full sweep.
     */
    public void setPercent(float percentI) {

        setAnimator(percentI);
    }

    /**
     * Maps piecewise so the arc reaches the matching label. 50 gives 16 and 10 lit ticks; 100
     * gives 33.5, which is 94 degrees, close to the "100" label at tick 18, with 20 lit ticks; 200
     * gives (100 + 50) * 0.335 = 50.25 with 20 + 10 - 2 = 28 ticks; 500 gives 100.5 with 55 ticks,
     * all of them.
     */
    public void setCurProgress(int percent_progress) {

        if (percent_progress <= 50) {
            setAnimator((float) (0.32 * (percent_progress)));
            activeTickCount = percent_progress / 5;
        } else if (percent_progress > 50 && percent_progress <= 100) {
            setAnimator((float) (0.335 * (percent_progress)));
            activeTickCount = percent_progress / 5;
        } else {
            setAnimator((float) ((0.5*(percent_progress)+50)*0.335));
            activeTickCount = percent_progress / 10 +10 -percent_progress/100;
        }
    }

    public void setCenterPointColor(int colorId) {
        invalidate();
    }

}
