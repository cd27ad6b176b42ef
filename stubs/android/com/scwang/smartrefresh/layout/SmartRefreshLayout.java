// Stand-in for SmartRefreshLayout: pull to refresh and load more at the end of a list.
// The content child is moved into an androidx SwipeRefreshLayout (the pull gesture and spinner);
// a RecyclerView content triggers load more when scrolled down to its end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SwipeRefreshLayout swipe;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loading;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (swipe != null) return;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        swipe = new SwipeRefreshLayout(getContext());
        swipe.setOnRefreshListener(this::notifyRefresh);
        if (content != null) {
            removeView(content);
            swipe.addView(content);
            if (content instanceof RecyclerView) {
                ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView rv, int dx, int dy) {
                        if (dy > 0 && !rv.canScrollVertically(1)) autoLoadMore();
                    }
                });
            }
        }
        addView(swipe, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The inner SwipeRefreshLayout's spinner serves as every header. */
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener l) {
        refreshListener = l;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener l) {
        loadMoreListener = l;
        return this;
    }

    /**
     * Always returns true and calls the refresh listener at once, even while a refresh is running,
     * whereas the library animates its header first and returns false when it is not idle.
     */
    public boolean autoRefresh() {
        if (swipe != null) swipe.setRefreshing(true);
        notifyRefresh();
        return true;
    }

    private void notifyRefresh() {
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    public boolean autoLoadMore() {
        if (loading || loadMoreListener == null) return false;
        loading = true;
        loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.postDelayed(() -> {
            if (swipe != null) swipe.setRefreshing(false);
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        // Only clears the loading flag after the delay, since there is no footer to close; until
        // this runs, every later load more is refused.
        handler.postDelayed(() -> loading = false, Math.max(0, delayed));
        return this;
    }
}
