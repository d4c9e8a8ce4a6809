package com.aldatix.lifaair.model;

/**
 * Display model for one device card. Fields are public, so direct writes bypass the setters below;
 * both paths must be treated as equivalent.
 */
public class Device {

    /**
     * 名称
     */
    public String name;
    /**
     * 显示的值
     */
    public String value;
    /**
     * 单位
     */
    public String dw;
    /**
     * 卡片背景图
     */
    public int bg;
    /**
     * 灰尘等级
     */
    public int grade;
    /**
     * 卫生状态显示值
     */
    public String sw_value;
    /**
     * 卫生状态，拿这个值去判断大图标
     */
    public String sw_name;
    /**
     * 是否超出
     */
    public boolean isout;
    /**
     * 是否离线
     */
    public boolean isoffline;
    /**
     * Boxed Boolean, unlike the other flags, so it defaults to null rather than false; callers
     * unboxing it must handle the unset case.
     */
    public Boolean have_sw;
    /**
     * 获取名称
     *
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * 设置名称
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取值
     *
     * @return
     */
    public String getValue() {
        return value;
    }

    /**
     * 设置值
     *
     * @param value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 获取单位
     *
     * @return
     */
    public String getDw() {
        return dw;
    }

    /**
     * 设置单位
     *
     * @param dw
     */
    public void setDw(String dw) {
        this.dw = dw;
    }

    /**
     * 获取背景
     *
     * @return
     */
    public int getBg() {
        return bg;
    }

    /**
     * 设置背景
     *
     * @param bg
     */
    public void setBg(int bg) {
        this.bg = bg;
    }

    /**
     * 获取等级
     *
     * @return
     */
    public int getGrade() {
        return grade;
    }

    /**
     * 设置等级
     *
     * @param grade
     */
    public void setGrade(int grade) {
        this.grade = grade;
    }

    /**
     * 获取是否超出
     *
     * @return
     */
    public boolean isIsout() {
        // Accessor names follow the isIsout pattern that JavaBean-style tools derive from a
        // boolean field named isout; renaming the field changes the property name.
        return isout;
    }

    /**
     * 设置是否超出
     *
     * @param isout
     */
    public void setIsout(boolean isout) {
        this.isout = isout;
    }

    /**
     * 获取是否离线
     *
     * @return
     */
    public boolean isIsoffline() {
        return isoffline;
    }

    /**
     * 设置是否离线
     *
     * @param isoffline
     */
    public void setIsoffline(boolean isoffline) {
        this.isoffline = isoffline;
    }

    /**
     * 获取卫生状态值
     *
     * @return
     */
    public String getSw_value() {
        return sw_value;
    }

    /**
     * 设置卫生状态值
     * @param sw_value
     */
    public void setSw_value(String sw_value) {
        this.sw_value = sw_value;
    }

    /**
     * 获取卫生属性key
     * @return
     */
    public String getSw_name() {
        // sw_name is the key used to pick the large icon, while sw_value is only the shown text;
        // keep them set together.
        return sw_name;
    }

    /**
     * 设置卫生属性key
     * @param sw_name
     */
    public void setSw_name(String sw_name) {
        this.sw_name = sw_name;
    }

    /**
     * May return null when never set; avoid auto-unboxing into boolean without a null check.
     */
    public Boolean getHave_sw() {
        return have_sw;
    }

    public void setHave_sw(Boolean have_sw) {
        this.have_sw = have_sw;
    }
}
