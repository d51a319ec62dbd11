/*
 * Handles a tap on the game badge: it hides the badge and stores wallJson's "LastGameAdNum".
 * UiRefreshRunnable then keeps the badge hidden until that value changes.
 */
package com.pm.window.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class GameAdClickListener implements View.OnClickListener {

    private SDKMainPmActivity activity;

    GameAdClickListener(SDKMainPmActivity p) {
        this.activity = p;
    }

    public final void onClick(View view) {
        // The badge is hidden first, so it disappears even when the save below fails.
        this.activity.gameBadgeView.setVisibility(View.INVISIBLE);
        try {
            // With no wall data only the save is skipped; logging and navigation still happen.
            if(this.activity.wallJson != null) {
                this.activity.rms.saveUser("LastGameAdNum", this.activity.wallJson.getString("LastGameAdNum"));
            }
        } catch(Exception e1) {
            e1.printStackTrace();
        }
        // Logs event "13", then opens BigViewActivity with state 1 (the games tab).
        String eventLog = this.activity.rms.loadUser("event") + ",";
        this.activity.rms.saveUser("event", eventLog + "13");
        Intent mainIntent = new Intent(this.activity, BigViewActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle b = new Bundle();
        b.putInt("state", 1);
        mainIntent.putExtras(b);
        this.activity.startActivity(mainIntent);
    }
}
