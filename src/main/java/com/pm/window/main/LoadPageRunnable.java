package com.pm.window.main;

final class LoadPageRunnable implements Runnable {

    private BigViewActivity activity;
    private final int position;

    LoadPageRunnable(BigViewActivity p, final int position) {
        this.activity = p;
        this.position = position;
    }

    /**
     * Runs the load of the stored tab id on whichever thread runs this.
     */
    public final void run() {
        BigViewActivity.loadTabData(this.activity, this.position);
    }
}
