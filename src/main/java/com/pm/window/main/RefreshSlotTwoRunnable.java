package com.pm.window.main;

final class RefreshSlotTwoRunnable implements Runnable {

    final BigViewActivity activity;

    RefreshSlotTwoRunnable(BigViewActivity p) {
        this.activity = p;
    }

    /**
     * Regroups dataArrays[2] on the calling thread, then updates the list on the UI thread.
     */
    public final void run() {
        this.activity.dataArrays[2] = BigViewActivity.groupByCategory(this.activity.dataArrays[2]);
        this.activity.runOnUiThread(new UpdateSlotTwoRunnable(this));
    }
}
