/*
 * Applies loaded tab data to BigViewActivity's views. Position 5 targets the app tab and any other
 * position the game tab. It removes the tab's loading view, sets the title and subtitle from the
 * first two category names, then hands the tab's data to the matching adapter. The dataArrays
 * index is position minus 5, so position 5 reads slot 0 and 6 reads slot 1. It changes views, so
 * it is meant for the UI thread.
 */
package com.pm.window.main;

import org.json.JSONArray;

final class ApplyResultRunnable implements Runnable {

    private BigViewActivity activity;
    private final int position;

    ApplyResultRunnable(BigViewActivity p, final int position) {
        this.activity = p;
        this.position = position;
    }

    public final void run() {
        // With fewer than two names, getString throws and the text stays unchanged, but the
        // loading view has already been removed.
        JSONArray jsArray = BigViewActivity.collectCategoryNames(this.activity.dataArrays[this.position - 5]);
        if(this.position == 5) {
            BigViewActivity.rl.removeView(this.activity.loadViews[0]);
            try {
                this.activity.appTitleView.setText(jsArray.getString(0));
                this.activity.appSubtitleView.setText(jsArray.getString(1));
            } catch(Exception ex) {
                ex.printStackTrace();
            }

        } else {
            BigViewActivity.rlgame.removeView(this.activity.loadViews[1]);
            try {
                this.activity.gameTitleView.setText(jsArray.getString(0));
                this.activity.gameSubtitleView.setText(jsArray.getString(1));
            } catch(Exception ex) {
                ex.printStackTrace();
            }

        }
        // The adapters get the dataArrays entry itself, not the collectCategoryNames result. The app
        // adapter is given pageSize and the game adapter maxItems.
        if(this.position == 5) {
            this.activity.appAdapter.update(this.activity.dataArrays[this.position - 5], this.activity.pageSize);
        } else {
            this.activity.gameAdapter.update(this.activity.dataArrays[this.position - 5], this.activity.maxItems);
        }
    }
}
