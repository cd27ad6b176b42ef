// Stand-in for SmartRefreshLayout: the classic header; a plain marker (the spinner comes from SwipeRefreshLayout).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Not a View in this stub, unlike the real classic header; the context is ignored.
 */
public class ClassicsHeader implements RefreshHeader {
    public ClassicsHeader(Context context) {
    }
}
