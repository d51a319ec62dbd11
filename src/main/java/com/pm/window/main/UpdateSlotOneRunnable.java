/*
 * Posted to the UI thread by RefreshSlotOneRunnable; it gives gameAdapter dataArrays[1] as read
 * when it runs.
 */
package com.pm.window.main;

final class UpdateSlotOneRunnable implements Runnable {

    private RefreshSlotOneRunnable owner;

    UpdateSlotOneRunnable(RefreshSlotOneRunnable p) {
        this.owner = p;
    }

    public final void run() {
        this.owner.activity.gameAdapter.update(this.owner.activity.dataArrays[1]);
    }
}
