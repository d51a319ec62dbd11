/*
 * Shows a tab's error view in place of its loading view. Position 5 uses rl and index 0; any other
 * position uses rlgame and index 1.
 */
package com.pm.window.main;

final class ReplaceViewRunnable implements Runnable {

    private BigViewActivity activity;
    private final int position;

    ReplaceViewRunnable(BigViewActivity p, final int position) {
        this.activity = p;
        this.position = position;
    }

    public final void run() {
        if(this.position == 5) {
            BigViewActivity.rl.removeView(this.activity.loadViews[0]);
            // The error view is removed before it is added, because addView throws
            // IllegalStateException for a view that already has a parent. A repeat run therefore
            // doesn't fail.
            BigViewActivity.rl.removeView(this.activity.errorViews[0]);
            BigViewActivity.rl.addView(this.activity.errorViews[0]);
        } else {
            BigViewActivity.rlgame.removeView(this.activity.loadViews[1]);
            BigViewActivity.rlgame.removeView(this.activity.errorViews[1]);
            BigViewActivity.rlgame.addView(this.activity.errorViews[1]);
        }
    }
}
