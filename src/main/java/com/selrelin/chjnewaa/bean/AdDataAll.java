/*
 * Holds one process-wide ad switch flag in a static field, shared through static accessors.
 */
package com.selrelin.chjnewaa.bean;

import java.io.Serializable;

public class AdDataAll implements Serializable {
    //判断广告开关
    public static Boolean adsitch = true;

    public static Boolean getAdsitch() {
        return adsitch;
    }

    public static void setAdsitch(Boolean adsitch) {
        AdDataAll.adsitch = adsitch;
    }
}
