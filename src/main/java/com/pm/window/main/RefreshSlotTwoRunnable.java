package com.pm.window.main;

final class RefreshSlotTwoRunnable implements Runnable {

    final BigViewActivity activity;

    RefreshSlotTwoRunnable(BigViewActivity p) {
        this.activity = p;
    }

    /**
     * Re-marks the ranking rows (rankData) on the calling thread, then updates the list on
     * the UI thread.
     */
    public final void run() {
        this.activity.rankData = BigViewActivity.markInstallStatus(this.activity.rankData);
        this.activity.runOnUiThread(new UpdateSlotTwoRunnable(this));
    }
}
