/*
 * Holds one area-code entry: a name, an English name, a telephone code, a short code and a pinyin
 * string, each with a plain getter and setter.
 */
package com.aldatix.smart_purifier.model;

import com.google.gson.annotations.SerializedName;

public class AreaCodeBean {

    public String name;
    public String en;
    public String tel;
    /**
     * The JSON key "short" is a Java keyword, so Gson maps it to the field shortX.
     */
    @SerializedName("short")
    public String shortX;
    public String pinyin;

    public void setName(String name) {
        this.name = name;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setShortX(String shortX) {
        this.shortX = shortX;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getEn() {
        return en;
    }

    public String getTel() {
        return tel;
    }

    public String getShortX() {
        return shortX;
    }

    public String getPinyin() {
        return pinyin;
    }

}
