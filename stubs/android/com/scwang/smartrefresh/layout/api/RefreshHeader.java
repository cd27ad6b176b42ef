// Stand-in for SmartRefreshLayout: marker interface for a refresh header.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty in this stub, while the real interface declares the header's view and animation callbacks.
 */
public interface RefreshHeader {
}
