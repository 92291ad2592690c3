package com.lcodecore.tkrefreshlayout;

/**
 * Stand-in for the refresh listener, written from the app's callers: told when a pull down asks
 * for a refresh and when a pull up asks for more.
 */
public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
