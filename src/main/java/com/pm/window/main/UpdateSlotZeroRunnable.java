/*
 * Posted to the UI thread by RefreshSlotZeroRunnable; it gives appAdapter dataArrays[0] as read
 * when it runs.
 */
package com.pm.window.main;

final class UpdateSlotZeroRunnable implements Runnable {

    private RefreshSlotZeroRunnable owner;

    UpdateSlotZeroRunnable(RefreshSlotZeroRunnable p) {
        this.owner = p;
    }

    public final void run() {
        this.owner.activity.appAdapter.update(this.owner.activity.dataArrays[0]);
    }
}
