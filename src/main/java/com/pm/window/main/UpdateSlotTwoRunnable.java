package com.pm.window.main;

final class UpdateSlotTwoRunnable implements Runnable {

    private RefreshSlotTwoRunnable owner;

    UpdateSlotTwoRunnable(RefreshSlotTwoRunnable p) {
        this.owner = p;
    }

    /**
     * Reads rankData when it runs, so it shows the latest rows.
     */
    public final void run() {
        this.owner.activity.listAdapter.updatelv(this.owner.activity.rankData);
    }
}
