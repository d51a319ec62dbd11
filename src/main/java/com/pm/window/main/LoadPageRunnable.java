package com.pm.window.main;

final class LoadPageRunnable implements Runnable {

    private BigViewActivity activity;
    private final int position;

    LoadPageRunnable(BigViewActivity p, final int position) {
        this.activity = p;
        this.position = position;
    }

    /**
     * Runs loadTab for the stored position on whichever thread runs this.
     */
    public final void run() {
        BigViewActivity.loadTab(this.activity, this.position);
    }
}
