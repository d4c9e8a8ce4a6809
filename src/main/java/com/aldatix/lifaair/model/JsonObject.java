package com.aldatix.lifaair.model;

/**
 * Root of the H5 config JSON; CN and EN hold the China and international variants with identical
 * structure.
 */
public class JsonObject {
    /**
     * 中国版数据
     */
    public H5Object CN;
    /**
     * 国际版数据
     */
    public H5Object EN;

    /**
     * 获取中国版数据
     * @return
     */
    public H5Object getCN() {
        return CN;
    }

    /**
     * 设置中国版数据
     * @param CN
     */
    public void setCN(H5Object CN) {
        // The field names CN and EN must match the JSON keys exactly; either is null when its key
        // is absent.
        this.CN = CN;
    }

    /**
     * 获取国际版数据
     * @return
     */
    public H5Object getEN() {
        return EN;
    }

    /**
     * 设置国际版数据
     * @param EN
     */
    public void setEN(H5Object EN) {
        this.EN = EN;
    }
}
