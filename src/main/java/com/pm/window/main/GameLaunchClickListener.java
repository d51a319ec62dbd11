/*
 * Handles the game button: it logs event code "11", then launches the installed app with package
 * "com.pm.main". If that package is not installed, it opens WebAdActivity on a fixed ad page
 * instead.
 */
package com.pm.window.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class GameLaunchClickListener implements View.OnClickListener {

    private SDKMainPmActivity activity;

    GameLaunchClickListener(SDKMainPmActivity p) {
        this.activity = p;
    }

    public final void onClick(View view) {
        String eventLog = this.activity.rms.loadUser("event") + ",";
        this.activity.rms.saveUser("event", eventLog + "11");
        // The check decides between showing the page inside this app and handing off to the other
        // app.
        if(!this.activity.isPackageInstalled("com.pm.main")) {
            Intent mainIntent = new Intent(this.activity, WebAdActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle b = new Bundle();
            // This is the same fixed page that PanelItemClickListener opens for etype 8.
            b.putString("url", "http://cms.wall.example/Reg/adIndex?adid=586");
            mainIntent.putExtras(b);
            this.activity.startActivity(mainIntent);
        } else {
            try {
                // Any failure to resolve or start the launch intent is caught and logged, and the
                // user stays on the current screen.
                Intent intent = this.activity.getPackageManager().getLaunchIntentForPackage("com.pm.main");
                this.activity.startActivity(intent);
            } catch(Exception e1) {
                e1.printStackTrace();
            }

        }
    }
}
