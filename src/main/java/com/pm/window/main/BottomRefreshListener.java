package com.pm.window.main;

import com.pm.window.pulltorefresh.DowListView;
import com.pm.window.tool.ToolUtil;

/**
 * Pulling the ranking list loads its next page on a worker thread. The ranking's own rows decide:
 * fewer than ten for each page loaded means the last page was short, so there is none.
 */
final class BottomRefreshListener implements DowListView.OnRefreshListener {

    private BigViewActivity activity;
    private int page = 1;

    BottomRefreshListener(BigViewActivity p) {
        this.activity = p;
    }

    public final void onRefresh(int type) {
        new Thread(new Runnable() {
            public void run() {
                if (activity.rankData != null && activity.rankData.length() < page * 10) {
                    ToolUtil.showTip(activity, "已经是最后一页");
                } else {
                    page++;
                    BigViewActivity.loadRankPage(activity, page);
                }
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.rankRefreshList.onRefreshComplete();
                    }
                });
            }
        }).start();
    }
}
