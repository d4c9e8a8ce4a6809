/*
 * Draws one line chart over the last 24 hours: a grid, hour and value labels, an icon with a
 * title, a translucent area under the line and the line itself. onLayout must run first because it
 * derives the margins, steps and baseline from the view size and decodes the icon bitmap that
 * onDraw paints. The constructor reads colours from resources and sets defaults for the scale,
 * stroke and fill alpha. points starts empty, and onDraw stops after the labels while it has no
 * entries.
 */
package com.aldatix.lifaair.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.aldatix.lifaair.model.XYObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.ColorResourceIds;
import unnamed.DrawableRes;

@SuppressLint("SimpleDateFormat")
public class MyLineCharView extends View {

    public int viewWidth; // view的宽度
    public int viewHeight; // view的高度
    public int leftMargin, baselineY; // 坐标系左边起点
    public int xStep, yStep; // X轴和Y轴的步长

    public int backgroundColor;

    public int lineColor; // 网格线颜色
    public int textColor;
    public int hourCount;
    /**
     * Listed top to bottom: label i - 1 sits at grid line yStep * i, so "0" lands on the sixth
     * line, level with baselineY up to rounding.
     */
    public String[] yLabels = {"10", "8", "6", "4", "2", "0"};
    public Paint gridPaint, textPaint, fillPaint;
    public List<XYObject> points;
    public int maxValue;
    public String averageLabel = "甲醛平均值：μg/m³";

    public String unitLabel = "(μg/m³)";
    public String hourUnitLabel = "(h)";
    public int labelTextSize = 22;
    public int titleTextSize = 30;
    /**
     * An alpha of 0–255, so 99 makes the fill about 39% opaque.
     */
    public int fillAlpha;

    public int lineFillColor = 0xff90cc6d; // 折线 内 填充 //草绿
    public int lineStrokeColor = 0xff9bf302; // 折线的颜色

    /**
     * Read in onLayout when the icon is decoded.
     */
    public int iconResId = DrawableRes.ic_launcher;// 图标

    public Bitmap logoBitmap;

    public Context context;
    public int strokeWidth;

    public MyLineCharView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.context = mContext;
        // 属性默认值
        this.backgroundColor = mContext.getResources().getColor(
                ColorResourceIds.history_chart_bg);
        this.lineColor = this.context.getResources().getColor(
                ColorResourceIds.history_line_color);
        this.textColor = this.context.getResources().getColor(
                ColorResourceIds.white);
        this.hourCount = 24;

        // 网格画笔
        this.gridPaint = new Paint();
        this.gridPaint.setAntiAlias(true);
        this.gridPaint.setColor(lineColor);
        // 文字画笔
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(textColor);
        // 填充画笔
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);

        this.points = new ArrayList<XYObject>();
        // Y轴最大值
        this.maxValue = 10;
        // 折线宽度
        this.strokeWidth = 3;
        // 填充区域的透明值
        this.fillAlpha = 99;
        // 图标
        this.iconResId = DrawableRes.ic_launcher;
    }

    /**
     * Maps linearly so that 0 lands on baselineY and maxValue lands on yStep, the top grid line.
     * With viewHeight 700, baselineY is 600 and yStep is 100, so 5 of 10 maps to 350. Values above
     * maxValue plot above the grid.
     */
    public float yToPixel(int value) {
        return baselineY - (float) (baselineY - yStep) * value / maxValue;
    }

    public int getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    public int measureTextWidth(String text, Paint paint) {
        return (int) paint.measureText(text);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 背景色
        canvas.drawColor(backgroundColor);

        // 1.画表格网格线
        for (int i = 1; i <= this.yLabels.length; i++) {
            float startX = leftMargin;
            float startY = yStep * i;
            int endX = viewWidth;
            canvas.drawLine(startX, startY, endX, startY, gridPaint);
        }

        // 画底部文字
        textPaint.setTextSize(this.labelTextSize);
        // 过去24小时
        long from = System.currentTimeMillis() - 24 * 3600 * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        String startTime = sdf.format(from);
        int time = Integer.parseInt(startTime);

        // Hours start at the hour 24 hours ago and wrap past 23. Label i ends at leftMargin +
        // xStep * i, under a point whose x value is i - 1.
        for (int i = 1; i <= this.hourCount; i++) {
            String text = "";
            int j_time = time + i - 1;
            if (j_time < 10) {
                text = "0" + j_time;
            } else if (j_time > 23) {
                j_time = j_time - 24;
                if (j_time < 10) {
                    text = "0" + j_time;
                } else {
                    text = "" + j_time;
                }
            } else {
                text = "" + j_time;
            }
            int textLeft = (int) (leftMargin + xStep * i - measureTextWidth(
                    text, gridPaint));
            // The hour labels and the "(h)" unit share a baseline two font heights below the chart
            // baseline.
            int textRight = baselineY + getFontHeight(gridPaint) * 2;
            canvas.drawText(text, textLeft, textRight, textPaint);
        }
        // X 轴单位
        String x2Text = this.hourUnitLabel;
        int textLeft2 = viewWidth - measureTextWidth(x2Text, textPaint);
        int textRight2 = baselineY + getFontHeight(gridPaint) * 2;
        canvas.drawText(x2Text, textLeft2, textRight2, textPaint);

        // Y轴数字
        for (int i = 1; i <= this.yLabels.length; i++) {
            String text = this.yLabels[i - 1];
            int textRight = (int) (leftMargin - measureTextWidth(text, gridPaint) * 2)
                    - getFontHeight(gridPaint) / 2;
            // Each value label's baseline is half a font height below its grid line.
            int textLeft = (yStep * i) + getFontHeight(gridPaint) / 2;
            canvas.drawText(text, textRight, textLeft, textPaint);
        }

        // LOGO 在最左边
        canvas.drawBitmap(logoBitmap, 0, 0, gridPaint);

        // Y 轴 单位
        textPaint.setTextSize(17);
        String yText = this.unitLabel;
        int textLeft3 = 0;
        // The Y unit is drawn at the left edge at size 17, one font height below the baseline.
        int textRight3 = baselineY + getFontHeight(textPaint);
        canvas.drawText(yText, textLeft3, textRight3, textPaint);

        // 标题 文字
        textPaint.setTextSize(this.titleTextSize);
        canvas.drawText(this.averageLabel, this.logoBitmap.getWidth(),
                yStep / 2, textPaint);

        if (points.size() == 0) {
            return;
        }

        // 2.画填充区域
        fillPaint.setColor(lineFillColor);
        fillPaint.setAlpha(fillAlpha);

        // Starts at the baseline under the first point, passes through each point in list order,
        // drops to the baseline under the last point, and close() returns along the baseline. A
        // single point only makes a vertical segment, so nothing is filled.
        Path outPath = new Path();

        for (int i = 0; i < points.size(); i++) {
            XYObject data = points.get(i);
            int x_val = data.getX_value();
            float x = leftMargin + (1 + x_val) * xStep;
            float y = yToPixel(data.getY_value());

            // 移动第一个点
            if (i == 0) {
                outPath.moveTo(x, baselineY);
                outPath.lineTo(x, y);
            } else if (i == points.size() - 1) {
                outPath.lineTo(x, y);
                outPath.lineTo(x, baselineY);
            } else {
                outPath.lineTo(x, y);
            }
        }
        outPath.close();
        canvas.drawPath(outPath, fillPaint); // 1.画外层路径

        Paint paint = new Paint();

        // Built separately from the fill so the line is stroked on top of it in its own colour and
        // width.
        Path middlePath = new Path();
        // 折点
        for (int i = 0; i < points.size(); i++) {
            XYObject data = points.get(i);
            int x_val = data.getX_value();
            float x = leftMargin + (1 + x_val) * xStep;
            float y = yToPixel(data.getY_value());
            if (i == 0) {
                middlePath.moveTo(x, y);
            } else {
                middlePath.lineTo(x, y);
            }
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // 折线宽度
        paint.setStrokeWidth(strokeWidth);
        // 线的颜色
        paint.setColor(lineStrokeColor);
        // 画线
        canvas.drawPath(middlePath, paint); // 2.画中间路径
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        if (!changed) {
            return;
        }

        viewWidth = getWidth(); // 宽
        viewHeight = getHeight(); // 高

        // For example, a 710 px width gives leftMargin 50 and xStep 25.
        leftMargin = viewWidth * 4 / 71 + 10;
        baselineY = viewHeight * 6 / 7;

        // X 轴步长
        xStep = viewWidth * 11 / 284 - 2;
        // Y 轴步长
        int rowCount = 7;
        yStep = viewHeight / rowCount;

        int mId = iconResId;
        BitmapFactory.Options mOps = new BitmapFactory.Options();
        // A bounds-only decode reads the icon's height without allocating pixels. A ratio of 0 or
        // 1 decodes at full size, because BitmapFactory treats values of 1 or less as 1.
        mOps.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), mId, mOps);
        // Picks the sample size so the decoded icon is about viewHeight/14 tall. For a 96 px icon
        // in a 700 px view, 96/50 gives 1. Heights under 14 use a divisor of 1.
        int ratioX = mOps.outHeight / Math.max(1, viewHeight / 14); // 图标高占用空间的一半
        mOps.inSampleSize = ratioX;
        mOps.inJustDecodeBounds = false;
        logoBitmap = BitmapFactory.decodeResource(context.getResources(), mId,
                mOps);

        super.onLayout(changed, left, top, right, bottom);
    }
}
