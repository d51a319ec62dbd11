package com.pm.window.main;

/**
 * Loads the first ranking page on the calling thread, then drops the spinner on the UI thread
 * and clears rankLoading so a later open can load again.
 */
final class RankLoadRunnable implements Runnable {

    private BigViewActivity activity;

    RankLoadRunnable(BigViewActivity p) {
        this.activity = p;
    }

    public final void run() {
        BigViewActivity.loadRankPage(this.activity, 1);
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.rl6Layout.removeView(activity.loadViews[2]);
            }
        });
        BigViewActivity.rankLoading = false;
    }
}
