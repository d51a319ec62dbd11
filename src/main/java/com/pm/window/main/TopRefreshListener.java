/*
 * Answers each end-of-list pull on the apps list by growing the shared pageSize the adapter draws
 * up to.
 */
package com.pm.window.main;

import com.pm.window.pulltorefresh.DowListView;

/**
 * Pulling the apps list shows ten more of its rows.
 */
final class TopRefreshListener implements DowListView.OnRefreshListener {

    private BigViewActivity activity;

    TopRefreshListener(BigViewActivity p) {
        this.activity = p;
    }

    public final void onRefresh(int type) {
        this.activity.pageSize += 10;
        this.activity.appAdapter.update(this.activity.dataArrays[0], this.activity.pageSize);
        // Until this runs the list ignores further pulls.
        this.activity.appRefreshList.onRefreshComplete();
    }
}
