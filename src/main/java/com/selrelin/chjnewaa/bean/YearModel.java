/*
 * Adapts a year string to the tab library's CustomTabEntity so it can serve as a tab title. Both
 * icon getters return 0, so selected and unselected tabs carry the same icon value.
 */
package com.selrelin.chjnewaa.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

public class YearModel implements CustomTabEntity {
    public String year;

    public YearModel(String year) {
        this.year = year;
    }

    @Override
    public String getTabTitle() {
        return year;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
