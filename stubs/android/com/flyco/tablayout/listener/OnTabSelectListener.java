// Stand-in for FlycoTabLayout: called when a tab is clicked (new tab or current tab again).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);
    void onTabReselect(int position);
}
