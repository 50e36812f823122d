// Stand-in for TwinklingRefreshLayout (not served here): only what the app calls.
package com.lcodecore.tkrefreshlayout;

/** Told when the user pulls the content down (refresh) or up (load more). */
public class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
