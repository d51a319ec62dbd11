/*
 * Loads wall data for SDKMainPmActivity: it sets the uid, fetches the wall JSON through countOut,
 * and keeps it in the activity and in rms under "new_wall". It then schedules wallRunnable on the
 * handler 500 ms later and uploads events.
 */
package com.pm.window.main;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class DataLoadRunnable implements Runnable {

    private SDKMainPmActivity activity;

    DataLoadRunnable(SDKMainPmActivity p) {
        this.activity = p;
    }

    public final void run() {
        // The uid falls back to "0" when the id file is absent.
        if(new File("/sdcard/juzipm/data/id").exists()) {
            SDKMainPmActivity.uid = this.activity.getUid();
        } else {
            SDKMainPmActivity.uid = "0";
        }

        JSONObject jsTmp= this.activity.countOut.loadWall();
        // On a null result the previous wallJson and wallArray stay, and wallRunnable is still
        // scheduled.
        if (jsTmp != null) {
            this.activity.wallJson = jsTmp;
            this.activity.rms.saveUser("new_wall", jsTmp.toString());
            try {
                this.activity.wallArray = jsTmp.getJSONArray("wall");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        this.activity.handler.postDelayed(activity.wallRunnable, 500L);
        this.activity.countOut.uploadEvents();
    }
}
