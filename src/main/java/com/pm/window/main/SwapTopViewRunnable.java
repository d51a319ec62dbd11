/*
 * Shows the error view in place of the loading view at index 2 of rl6Layout. Removing the error
 * view first lets a repeat run add it again without failing.
 */
package com.pm.window.main;

final class SwapTopViewRunnable implements Runnable {

    private BigViewActivity activity;

    SwapTopViewRunnable(BigViewActivity p) {
        this.activity = p;
    }

    public final void run() {
        this.activity.rl6Layout.removeView(this.activity.loadViews[2]);
        this.activity.rl6Layout.removeView(this.activity.errorViews[2]);
        this.activity.rl6Layout.addView(this.activity.errorViews[2]);
    }
}
