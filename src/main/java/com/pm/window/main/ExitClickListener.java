/*
 * Handles the exit button: it calls killProcess, then watchView.move, then appends event code "12"
 * to the stored log.
 */
package com.pm.window.main;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {

    private SDKMainPmActivity activity;

    ExitClickListener(SDKMainPmActivity p) {
        this.activity = p;
    }

    public final void onClick(View view) {
        // One try covers all three steps, so a failure in an earlier step skips the later ones,
        // including the log entry.
        try {
            this.activity.killProcess();
            this.activity.watchView.move(this.activity);
            String eventLog = this.activity.rms.loadUser("event") + ",";
            this.activity.rms.saveUser("event", eventLog + "12");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
