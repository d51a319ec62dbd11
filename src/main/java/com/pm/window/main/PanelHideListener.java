/*
 * Drives the panel's close: it marks the activity as exiting when the animation starts. When the
 * animation ends it hides rootView, finishes the activity and clears the flag.
 */
package com.pm.window.main;

import android.view.View;
import android.view.animation.Animation;

final class PanelHideListener implements Animation.AnimationListener {

    private SDKMainPmActivity activity;

    PanelHideListener(SDKMainPmActivity p) {
        this.activity = p;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        this.activity.rootView.setVisibility(View.GONE);
        this.activity.finish();
        this.activity.exiting = false;
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        // Because the flag is set here, PanelClickListener ignores taps for the whole animation.
        this.activity.exiting = true;
    }
}
