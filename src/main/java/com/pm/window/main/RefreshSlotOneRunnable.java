/*
 * Re-marks the category status of dataArrays[1] on the calling thread, then posts
 * UpdateSlotOneRunnable to the UI thread to refresh gameAdapter.
 */
package com.pm.window.main;

final class RefreshSlotOneRunnable implements Runnable {

    /**
     * Package-visible so the posted update reaches the same activity.
     */
    final BigViewActivity activity;

    RefreshSlotOneRunnable(BigViewActivity p) {
        this.activity = p;
    }

    public final void run() {
        this.activity.dataArrays[1] = BigViewActivity.markCategoryStatus(this.activity.dataArrays[1]);
        this.activity.runOnUiThread(new UpdateSlotOneRunnable(this));
    }
}
