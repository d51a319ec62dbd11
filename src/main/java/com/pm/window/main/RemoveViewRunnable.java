/*
 * Removes a tab's loading view. Position 5 uses rl and loadViews[0]; any other position uses
 * rlgame and loadViews[1], the same rule ApplyResultRunnable follows.
 */
package com.pm.window.main;

final class RemoveViewRunnable implements Runnable {

    private BigViewActivity activity;
    private final int position;

    RemoveViewRunnable(BigViewActivity p, final int position) {
        this.activity = p;
        this.position = position;
    }

    /**
     * It changes views, so it is meant for the UI thread.
     */
    public final void run() {
        if(this.position == 5) {
            BigViewActivity.rl.removeView(this.activity.loadViews[0]);
        } else {
            BigViewActivity.rlgame.removeView(this.activity.loadViews[1]);
        }
    }
}
