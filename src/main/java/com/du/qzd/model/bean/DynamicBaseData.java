package com.du.qzd.model.bean;

/**
 * Data fetched at run time and kept for the whole process.
 */
public class DynamicBaseData {
    private PopAdsBean popAdsBean;

    public PopAdsBean getPopAdsBean() {
        return popAdsBean;
    }

    public void setPopAdsBean(PopAdsBean popAdsBean) {
        this.popAdsBean = popAdsBean;
    }
}
