/*
 * Draws a vertically scrollable stack of bar-chart rows, one per HistogramObj, each spanning the
 * last 24 hours with bars taken from the shared historyList samples. onLayout must run before
 * onDraw because it builds the title with its date range and sets viewWidth, viewHeight,
 * fontHeight and rowHeight. onDraw then recomputes leftMargin, baselineY, xStep and yStep into
 * fields for each row and paints the panel, grid, hour labels, units, title and bars. onTouchEvent
 * turns vertical drags into Scroller animations that computeScroll applies through scrollTo.
 * historyList starts empty, so bars appear only after samples are added to it.
 */
package com.aldatix.lifaair.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.aldatix.lifaair.model.HistogramObj;
import com.aldatix.lifaair.model.HistoryObj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.LifaairStringResourceIds;

@SuppressLint({"SimpleDateFormat", "ClickableViewAccessibility"})
public class MyHistogramView extends View {

    public int viewWidth; // view的宽度
    public int viewHeight; // view的高度
    // Set once in onLayout, then overwritten for each row in onDraw, so after a draw they hold the
    // last row's values.
    public int leftMargin, baselineY; // 坐标系左边起点
    // xStep is the pixel width of one hour column. yStep is the pixel gap between grid lines.
    public int xStep, yStep; // X轴和Y轴的步长
    public int textColor = -1; // 文字颜色
    public int gridColor = 0xffa0beba; // 横向线颜色 // 坐标系网格线颜色
    public int labelTextSize = 22;
    public int titleTextSize = 30;
    public int backgroundColor = 0xff99c7c4; // 背景色
    public int barEndColor = 0xff7afd9f; //(122, 253, 159)
    public int barStartColor = 0xfffffb7d; //(255, 251, 125)
    public int barMidColor = 0xfffaa856; //(250, 168, 86)
    public int barMidHighColor = 0xffe2001b; //(226, 0, 27)
    public int barHighColor = 0xffcd0067; //(205, 0, 103)
    // Replaced in onDraw by each row's getyTexts(), so the number of grid lines and yStep follow
    // the histogram being drawn.
    public String[] yLabels = new String[]{"0", "2", "4", "6", "8", "10"};
    // Taken from each row's getyMax() and used both for bar height and for the fifths that choose
    // the bar colours.
    public int maxValue; // Y轴最大值
    public Scroller scroller;
    // scrollOffset is the scroll Y target after the latest drag. scrollBase widens the drag clamp
    // on both ends.
    public int scrollOffset = 0;
    public int scrollBase = 0;
    // touchDownY is the reference point for the next move and is reset on every move. lastTouchY
    // is the latest move position.
    public int touchDownY, lastTouchY;

    public Paint labelPaint, axisPaint;
    public List<HistogramObj> histograms;
    public HistogramObj currentHistogram;
    public String title;
    public List<HistoryObj> historyList;
    // Measured from axisPaint in onLayout. fontHeight leaves room for the title, and
    // halfFontHeight is the gap between rows.
    public int fontHeight, halfFontHeight;
    // (viewHeight - 2 * fontHeight) / 3, so three rows fill the view under the title and any
    // further rows are reached by scrolling.
    public int rowHeight; // 行高

    public Context context;

    // Both paints start at text size 40. axisPaint keeps that size, which fixes fontHeight and the
    // title size. labelPaint is resized during onDraw. textColor -1 is opaque white.
    public MyHistogramView(Context context, List<HistogramObj> histogramList) {
        super(context);
        this.context = context;
        // 滚动辅助类
        this.scroller = new Scroller(context);
        // 文字 画笔
        this.labelPaint = new Paint();
        this.labelPaint.setAntiAlias(true);
        this.labelPaint.setColor(textColor);
        this.labelPaint.setTextSize(40);//Force set font size
        // 轴 画笔
        this.axisPaint = new Paint();
        this.axisPaint.setAntiAlias(true);
        this.axisPaint.setColor(textColor);
        this.axisPaint.setTextSize(40);//Force set font size

        histograms = histogramList;
        historyList = new ArrayList<HistoryObj>();
    }

    public int getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Height from the ascent top, which is negative, to the descent, rounded up, plus 2 px.
        // For example, top -37.1 and descent 9.8 give ceil(46.9) + 2 = 49.
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    public int measureTextWidth(String text, Paint paint) {
        return (int) paint.measureText(text);
    }

    public void setCornerRadii(GradientDrawable drawable, float r0, float r1, float r2, float r3) {
        // GradientDrawable takes an x and a y radius for each corner in the order top-left,
        // top-right, bottom-right, bottom-left, so each argument fills one corner's pair.
        drawable.setCornerRadii(new float[]{r0, r0, r1, r1, r2, r2, r3, r3}); // 四个角的弧度
    }

    @Override
    public void computeScroll() {
        // While an animation from smoothScrollTo is running, jump to its current position and
        // request another frame. The loop stops once computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public void smoothScrollTo(int fx, int fy) {
        // Measured from the scroller's final position rather than the current one, so a new drag
        // continues from the last target. For example, a final Y of 40 and a target of 70 start at
        // 40 with dy 30.
        int dx = fx - scroller.getFinalX();
        int dy = fy - scroller.getFinalY();
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        invalidate();
    }

    public List<HistogramObj> getHistograms() {
        return histograms;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 背景色
        canvas.drawColor(backgroundColor);

        // 刻画标题
        canvas.drawText(title, 0, fontHeight - 20, axisPaint);
        // With no histograms only the background and the title are painted.
        if(histograms == null || histograms.size() == 0) {
            super.onDraw(canvas);
            return;
        }

        for (int j = 0; j < histograms.size(); j++) {
            // Rows stack at fontHeight + j * (halfFontHeight + rowHeight). With 49, 24 and 300,
            // row 1 starts at 373 and row 2 at 697.
            currentHistogram = histograms.get(j);
            yLabels = currentHistogram.getyTexts();
            // 刻画柱状图背景
            int rowStartY = fontHeight + j
                    * halfFontHeight + rowHeight * j;
            int rowEndX = viewWidth;
            Rect bounds = new Rect(0, rowStartY, rowEndX, rowStartY + rowHeight);
            // Both gradient stops share one colour, so this paints a flat panel with 20 px rounded
            // corners behind the row.
            int background = Color.parseColor("#88afac");
            GradientDrawable backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int [] {background,background});
            backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
            backgroundDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            setCornerRadii(backgroundDrawable, 20, 20, 20, 20);
            backgroundDrawable.setBounds(bounds);
            backgroundDrawable.draw(canvas);

            // 计算X 和 Y的步长
            yStep = rowHeight  / (yLabels.length + 1);
            // yStep splits the row into labels + 1 bands, and the bottom band is left under the
            // baseline. With 6 labels and rowHeight 300, yStep is 42. A 710 px width gives
            // leftMargin 50 and xStep 25.
            leftMargin = viewWidth * 4 / 71 +10;
            baselineY = rowStartY + rowHeight - yStep;
            xStep = viewWidth * 11 / 284 - 2;

            // 刻画背景（横向线）
            labelPaint.setColor(gridColor);

            // One line per label, rising by yStep from baselineY, ending leftMargin / 2 short of
            // the right edge.
            for (int i = 0; i < yLabels.length; i++) {
                int startX = leftMargin;
                float startY = baselineY - yStep * i;
                int endX = viewWidth - startX/2;
                canvas.drawLine(startX, startY, endX, startY, labelPaint);
            }

            // 底部标尺
            labelPaint.setColor(textColor);
            labelPaint.setTextSize(labelTextSize);

            // 过去24小时
            long from = System.currentTimeMillis() - 24 * 3600 * 1000;
            // The hour is formatted in the default time zone. Labels start at the hour 24 hours
            // ago and wrap past 23. For example, a start of 14 with i = 10 gives 24, which prints
            // as "00".
            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            String startTime = sdf.format(from);
            int time = Integer.parseInt(startTime);
            for (int i = 0; i <= 23; i++) {
                String text = "";                int j_time = time + i;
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

                // Right-aligned to leftMargin + xStep * (i + 1), the same x as the right edge of a
                // bar whose time is i, so sample time values act as column indexes 0 to 23.
                int textLeft = (int) (leftMargin + xStep
                        * (i + 1) - measureTextWidth(text, labelPaint));
                // The hour labels' baseline is one font height below the chart baseline.
                int textRight = baselineY + getFontHeight(labelPaint);
                canvas.drawText(text, textLeft, textRight, labelPaint);
            }


            // X Y轴 右侧单位
            String xText = currentHistogram.getxDw();
            // The X unit is right-aligned leftMargin / 2 from the right edge, on the same baseline
            // as the hour labels.
            int textRight = viewWidth
                    - measureTextWidth(xText, labelPaint) - leftMargin/2;
            int textLeft = baselineY + getFontHeight(labelPaint);
            canvas.drawText(xText, textRight, textLeft, labelPaint);

            // Y轴数字
            for (int i = 0; i < this.yLabels.length; i++) {
                String text = this.yLabels[i];
                // Label i is right-aligned half a font height left of leftMargin. Its baseline is
                // half a font height below grid line i, which roughly centres it on that line.
                int textRight2 = (int) (leftMargin - measureTextWidth(
                        text, labelPaint)) - getFontHeight(labelPaint) / 2;
                int textLeft2 = (baselineY - yStep * i)
                        + getFontHeight(labelPaint) / 2;
                canvas.drawText(text, textRight2, textLeft2, labelPaint);
            }

            // Y轴单位
            String yText = currentHistogram.getyDw();

            // The Y unit is drawn at a fixed size 17, one and a half font heights under the
            // baseline, below the "0" label.
            labelPaint.setTextSize(17);
            int textRight3 = (int) (leftMargin - measureTextWidth(
                    yText, labelPaint));
            int textLeft3 = baselineY  + getFontHeight(labelPaint) * 3 / 2;
            canvas.drawText(yText, textRight3,
                    textLeft3, labelPaint);

            // 标题
            String titleText = currentHistogram.getTitle();
            labelPaint.setTextSize(titleTextSize);
            int textRight4 = leftMargin;
            // baselineY - length * yStep equals the row top plus the remainder of rowHeight /
            // (length + 1), so the title sits about one font height below the top of the panel.
            int textLeft4 = (baselineY - yLabels.length * yStep)
                    + getFontHeight(labelPaint);
            canvas.drawText(titleText, textRight4, textLeft4, labelPaint);

            // Without samples, each row shows only its axes and labels.
            if (historyList.size() == 0) {
                continue;
            }

            // The unit string decides which HistoryObj field is plotted. The dw_power string, like
            // "(w)", selects speed, and an unmatched unit leaves 0, which draws a zero-height bar.
            String unit = currentHistogram.getyDw();
            maxValue = currentHistogram.getyMax();
            for (int i = 0; i < historyList.size(); i++) {
                HistoryObj historyObj = historyList.get(i);

                int xIndex = historyObj.getTime();
                int dataValue = 0;


                if (unit.equals("(mg/m³)") || unit.equals("(%)")) {
                    dataValue = historyObj.getSensor();
                } else if (unit.equals("(μg/m³)")) {
                    dataValue = historyObj.getPm25();
                } else if (unit.equals("(ppm)")) {
                    dataValue = historyObj.getCo2();
                } else if (unit.equals(context.getString(LifaairStringResourceIds.dw_power))) {
                    dataValue = historyObj.getSpeed();
                }

                // For "(%)" the value ends as co2 when the sensor type is 3. Otherwise it ends as
                // sensor, either from type 2 or from the first chain.
                if (unit.equals("(%)")) {
                    if (historyObj.getSensor_type() == 3) {
                        dataValue = historyObj.getCo2();
                    }
                    if (historyObj.getSensor_type() == 2) {
                        dataValue = historyObj.getSensor();
                    }
                } else {
                    if (unit.equals("(mg/m³)")) {
                        dataValue = historyObj.getSensor();
                    }
                    if (unit.equals("(μg/m³)")) {
                        dataValue = historyObj.getPm25();
                    }
                    if (unit.equals("(ppm)")) {
                        dataValue = historyObj.getCo2();
                    }
                    if (unit.equals("(w)")) {
                        dataValue = historyObj.getSpeed();
                    }
                }
                int y = dataValue;

                // Outside "(mg/m³)" the top colour follows fifths of maxValue, using integer
                // division, and the bottom colour is always barEndColor. With maxValue 100: up to
                // 20 is solid, 21–40 is barStartColor, 41–60 is mid, 61–80 is mid-high, and above
                // 80 is high.
                int mStartColor = 0;
                int mEndColor = 0;

                // 渐变背景色
                if (!unit.equals("(mg/m³)")) {
                    if (y > maxValue / 5) {
                        if (y > maxValue / 5 && y <= maxValue * 2 / 5) {
                            mStartColor = barStartColor;
                            mEndColor = barEndColor;
                        } else if (y > maxValue * 2 / 5
                                && y <= maxValue * 3 / 5) {
                            mStartColor = barMidColor;
                            mEndColor = barEndColor;
                        } else if (y > maxValue * 3 / 5
                                && y <= maxValue * 4 / 5) {
                            mStartColor = barMidHighColor;
                            mEndColor = barEndColor;
                        } else if (y > maxValue * 4 / 5) {
                            mStartColor = barHighColor;
                            mEndColor = barEndColor;
                        }
                    } else {
                        mStartColor = barEndColor;
                        mEndColor = barEndColor;
                    }
                } else {
                    // For "(mg/m³)" there are only two bands: up to a fifth of maxValue is solid,
                    // and anything higher starts at barStartColor.
                    if (y > maxValue / 5) {
                        if (y > maxValue / 5) {
                            mStartColor = barStartColor;
                            mEndColor = barEndColor;
                        }

                    } else {
                        mStartColor = barEndColor;
                        mEndColor = barEndColor;
                    }

                }

                // mLeft is the bar's right edge. At maxValue a bar reaches 5/7 of rowHeight,
                // computed in integers first. With rowHeight 300 that is 214, so a value of 50 of
                // 100 rises 107 px, and values above maxValue rise higher.
                int mLeft = (int) (leftMargin + xStep * (xIndex + 1));
                int mTop = (int) (baselineY - (float) (rowHeight * 5 / 7)
                        * y
                        / maxValue);
                int mBottom = baselineY;
                // The bar width is 2/3 of the width of "20" at the current labelPaint size, which
                // is titleTextSize after the title step.
                int width = measureTextWidth("20", labelPaint);
                int mRight = mLeft - width * 2 / 3;

                Rect mBounds = new Rect(mRight, mTop, mLeft, mBottom);
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{mStartColor, mEndColor});
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                // Only the top two corners are rounded, each with a radius of half the bar width,
                // so each bar has a semicircular top.
                setCornerRadii(gd, (mLeft - mRight) / 2, (mLeft - mRight) / 2, 0, 0);//前两个参数决定圆角的大小
                gd.setBounds(mBounds);
                gd.draw(canvas);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // The size, title and metrics update only when the layout changes, so the title's hour
        // range stays fixed between layout changes.
        if (!changed) {
            return;
        }
        viewWidth = getWidth(); // 宽
        viewHeight = getHeight(); // 高
        String title1 = getResources().getString(LifaairStringResourceIds.title_view);

        long from = System.currentTimeMillis() - 24 * 3600 * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH");
        String startTime = sdf.format(from);

        long to = System.currentTimeMillis() - 1 * 3600 * 1000;
        sdf = new SimpleDateFormat("dd/MM/yyyy HH");
        String endTime = sdf.format(to);
        // The range runs from the hour 24 hours ago to the hour 1 hour ago. For example, at 14:xx
        // the title reads yesterday's date with 14:00, then today's date with 13:00.
        title = title1 + "  " + startTime + ":00  —  ";
        title = title + endTime + ":00";

        fontHeight = getFontHeight(axisPaint); // 字体高度
        halfFontHeight = fontHeight / 2; // 字体高度的一半
        // For example, viewHeight 1000 and fontHeight 49 give (1000 - 98) / 3 = 300.
        rowHeight = (viewHeight - fontHeight * 2) / 3; // 每行的高度
        leftMargin = viewWidth * 4 / 71 +10; //生成最左侧的0点
        // A starting value only. onDraw recomputes both leftMargin and baselineY for each row.
        baselineY = viewHeight * 6 / 7;//当前只显示一个view时候的最底部高度

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, so this view takes the whole gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                lastTouchY = (int) event.getY();
                // Half the drag distance is applied, then the result is clamped to -scrollBase
                // through viewHeight / 3 + scrollBase.
                int newVal = scrollOffset + (touchDownY - lastTouchY) / 2;
                if (newVal < -scrollBase) {
                    newVal = -scrollBase;
                }
                if (newVal > (viewHeight / 3 + (scrollBase))) {
                    newVal = (viewHeight / 3 + (scrollBase));
                }
                smoothScrollTo(0, newVal);
                scrollOffset = newVal;
                // The pixel dropped by halving an odd distance is carried forward. For example,
                // moving from 100 to 93 scrolls 3 and sets touchDownY to 94.
                touchDownY = lastTouchY + (touchDownY - lastTouchY) % 2;
                break;
            case MotionEvent.ACTION_UP:
                event.getY();
                // On release the offset is clamped to 0 through viewHeight / 3 and animated there,
                // which matches the drag range when scrollBase is 0.
                if (scrollOffset > viewHeight / 3) {
                    scrollOffset = viewHeight / 3;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                smoothScrollTo(0, scrollOffset);
                break;
        }
        return true;
    }

    public void setHistograms(List<HistogramObj> histograms) {
        // Stores the list without invalidating, so the new rows show on the next draw.
        this.histograms = histograms;
    }
}
