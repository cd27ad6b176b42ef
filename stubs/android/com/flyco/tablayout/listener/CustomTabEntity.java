// Stand-in for FlycoTabLayout: the data of one tab (title and icons; an icon id of 0 means none).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();
    int getTabSelectedIcon();
    int getTabUnselectedIcon();
}
