// Stand-in for SmartRefreshLayout: the refresh layout interface handed to the listeners.
package com.scwang.smartrefresh.layout.api;

/**
 * This stub declares only two of the real interface's many methods.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh(int delayed);
    RefreshLayout finishLoadMore(int delayed);
}
