package com.aldatix.smart_purifier.model;

import java.util.List;

/**
 * Wraps a list of AreaCodeBean entries. The list stays null until it is set.
 */
public class ParseAreaCodeBean {

    public List<AreaCodeBean> areaCodeBeanList;

    public List<AreaCodeBean> getAreaCodeBeanList() {
        return areaCodeBeanList;
    }

    public void setAreaCodeBeanList(List<AreaCodeBean> areaCodeBeanList) {
        this.areaCodeBeanList = areaCodeBeanList;
    }
}
