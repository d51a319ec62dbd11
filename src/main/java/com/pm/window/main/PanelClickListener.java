/*
 * Starts the panel's exit animation on a tap. PanelHideListener sets exiting when the animation
 * starts, so repeat taps are ignored.
 */
package com.pm.window.main;

import android.view.View;

final class PanelClickListener implements View.OnClickListener {

    private SDKMainPmActivity activity;

    PanelClickListener(SDKMainPmActivity p) {
        this.activity = p;
    }

    @Override
    public final void onClick(View view) {
        if(!this.activity.exiting) {
            this.activity.rootView.startAnimation(this.activity.outAnimation);
        }
    }
}
