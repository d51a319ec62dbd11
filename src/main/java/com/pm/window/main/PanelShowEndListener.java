/*
 * Clears the activity's exiting flag when the animation it listens to ends. The start and repeat
 * callbacks do nothing.
 */
package com.pm.window.main;

import android.view.animation.Animation;

final class PanelShowEndListener implements Animation.AnimationListener {

    private SDKMainPmActivity activity;

    PanelShowEndListener(SDKMainPmActivity p) {
        this.activity = p;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        this.activity.exiting = false;
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
    }
}
