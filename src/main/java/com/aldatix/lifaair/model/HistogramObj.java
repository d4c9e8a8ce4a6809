/*
 * Holds the data for one bar chart: the label texts, a title, the y and x axis units, the top
 * y-axis scale value, and an int array that the field comments describe as the gradient color
 * list. Both constructors fill every field except that the five-argument one leaves yMaxs unset.
 * The getters and setters hand the two arrays over by reference, so the caller and this object
 * share one array.
 */
package com.aldatix.lifaair.model;

/**
 * 柱状图 对应数据
 */
public class HistogramObj {
    /**
     * 需要展示的内容
     */
    public String[] yTexts;
    /**
     * 标题
     */
    public String title;
    /**
     * y轴单位
     */
    public String yDw;
    /**
     * x轴单位
     */
    public String xDw;
    /**
     * y轴最大刻度
     */
    public int yMax;
    /**
     * 渐变的颜色列表
     */
    public int[] yMaxs;

    /**
     * 获取显示内容
     *
     * @return
     */
    public String[] getyTexts() {
        // Returns the array held in the field, so edits the caller makes to its elements change
        // this chart's labels too.
        return yTexts;
    }

    /**
     * 设置显示内容
     */
    public void setyTexts(String[] yTexts) {
        this.yTexts = yTexts;
    }

    /**
     * 获取最大刻度值
     *
     * @return
     */
    public int getyMax() {
        return yMax;
    }

    /**
     * 设置最大刻度值
     *
     * @param yMax
     */
    public void setyMax(int yMax) {
        this.yMax = yMax;
    }

    /**
     * 获取渐变颜色列表
     *
     * @return
     */
    public int[] getyMaxs() {
        return yMaxs;
    }

    /**
     * 设置渐变颜色列表
     *
     * @param yMaxs
     */
    public void setyMaxs(int[] yMaxs) {
        this.yMaxs = yMaxs;
    }

    /**
     * 获取标题
     *
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取y轴单位
     *
     * @return
     */
    public String getyDw() {
        return yDw;
    }

    /**
     * 设置y轴单位
     *
     * @param yDw
     */
    public void setyDw(String yDw) {
        this.yDw = yDw;
    }

    /**
     * 获取x轴单位
     *
     * @return
     */
    public String getxDw() {
        return xDw;
    }

    /**
     * 设置x轴单位
     */
    public void setxDw(String xDw) {
        this.xDw = xDw;
    }

    /**
     * Sets all six fields, including the gradient color array.
     */
    public HistogramObj(String[] yTexts, String title, String yDw, String xDw, int yMax, int[] yMaxs) {
        this.yTexts = yTexts;
        this.title = title;
        this.yDw = yDw;
        this.xDw = xDw;
        this.yMax = yMax;
        this.yMaxs = yMaxs;
    }

    /**
     * Sets every field except yMaxs, which stays null, so getyMaxs returns null for objects built
     * this way until setyMaxs is called.
     */
    public HistogramObj(String[] yTexts, String title, String yDw, String xDw, int yMax) {
        this.yTexts = yTexts;
        this.title = title;
        this.yDw = yDw;
        this.xDw = xDw;
        this.yMax = yMax;
    }

}
