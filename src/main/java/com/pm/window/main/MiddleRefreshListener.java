/*
 * Each pull on the games list raises the shown-row limit by ten and refills the adapter from the
 * games array already held, with no network request.
 */
package com.pm.window.main;

import com.pm.window.pulltorefresh.DowListView;

/**
 * Pulling the games list shows ten more of its rows.
 */
final class MiddleRefreshListener implements DowListView.OnRefreshListener {

    private BigViewActivity activity;

    MiddleRefreshListener(BigViewActivity p) {
        this.activity = p;
    }

    public final void onRefresh(int type) {
        // maxItems is shared with BigViewActivity; 20 becomes 30.
        this.activity.maxItems += 10;
        this.activity.gameAdapter.update(this.activity.dataArrays[1], this.activity.maxItems);
        // Nothing loads, so the refresh ends at once.
        this.activity.gameRefreshList.onRefreshComplete();
    }
}
