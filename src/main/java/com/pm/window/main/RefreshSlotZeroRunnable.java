/*
 * Re-marks the category status of dataArrays[0] on the calling thread, then posts
 * UpdateSlotZeroRunnable to the UI thread to refresh appAdapter.
 */
package com.pm.window.main;

final class RefreshSlotZeroRunnable implements Runnable {

    /**
     * Package-visible so the posted update reaches the same activity.
     */
    final BigViewActivity activity;

    RefreshSlotZeroRunnable(BigViewActivity p) {
        this.activity = p;
    }

    public final void run() {
        this.activity.dataArrays[0] = BigViewActivity.markCategoryStatus(this.activity.dataArrays[0]);
        this.activity.runOnUiThread(new UpdateSlotZeroRunnable(this));
    }
}
