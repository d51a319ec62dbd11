/*
 * Handles a tap on the app badge: it hides the badge and stores the wall's current "LastAppAdNum".
 * UiRefreshRunnable then keeps the badge hidden until the wall reports a different value.
 */
package com.pm.window.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class AppAdClickListener implements View.OnClickListener {

    /**
     * All state this listener reads or writes lives on this activity.
     */
    private SDKMainPmActivity activity;

    AppAdClickListener(SDKMainPmActivity p) {
        this.activity = p;
    }

    public final void onClick(View view) {
        // Counterpart of GameAdClickListener for the app badge: it saves "LastAppAdNum", logs
        // event "14" and opens state 2 (the apps tab).
        this.activity.appBadgeView.setVisibility(View.INVISIBLE);
        // If wallJson is null or lacks the key, the catch swallows the exception, and the event
        // log and navigation still run.
        try {
            this.activity.rms.saveUser("LastAppAdNum", this.activity.wallJson.getString("LastAppAdNum"));
        } catch(Exception e) {
            e.printStackTrace();
        }
        // The event log is one comma-joined string, and each tap appends one code.
        String eventLog = this.activity.rms.loadUser("event") + ",";
        this.activity.rms.saveUser("event", eventLog + "14");
        Intent mainIntent = new Intent(this.activity, BigViewActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle b = new Bundle();
        b.putInt("state", 2);
        mainIntent.putExtras(b);
        this.activity.startActivity(mainIntent);
    }
}
