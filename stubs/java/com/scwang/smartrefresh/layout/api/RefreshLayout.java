// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.api): the refresh layout
// handed to the refresh/load-more callbacks.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends a running refresh and moves the content back. */
    RefreshLayout finishRefresh();

    /** Ends a running load-more and moves the content back. */
    RefreshLayout finishLoadMore();
}
