/*
 * Refreshes SDKMainPmActivity's main screen from the stored wall data. It shows the guide until it
 * is dismissed, sets the app and game badges, and writes the "juzi" count into the title. It also
 * passes wallArray to the list adapter. It changes views, so it is meant for the UI thread.
 */
package com.pm.window.main;

import android.view.View;

final class UiRefreshRunnable implements Runnable {

    /**
     * Package-visible so LeadClickListener can reach the activity.
     */
    SDKMainPmActivity activity;

    UiRefreshRunnable(SDKMainPmActivity p) {
        this.activity = p;
    }

    @Override
    public final void run() {
        try {
            // The guide shows only while "lead" is unset, and LeadClickListener sets it.
            if(this.activity.rms.loadUser("lead") == null) {
                this.activity.leadView.setVisibility(View.VISIBLE);
                this.activity.leadView.setOnClickListener(new LeadClickListener(this));
            }

            if(this.activity.wallJson != null) {
                // The badge shows when AppAdNum is nonzero and the stored LastAppAdNum is missing
                // or differs from the wall's. For example, AppAdNum 3 with a wall value of "5" and
                // a stored value of "4" shows "3"; once a tap stores "5", the badge hides.
                if ((this.activity.wallJson.getInt("AppAdNum") != 0 ) && ((this.activity.rms.loadUser("LastAppAdNum") == null) ||
                        !this.activity.wallJson.getString("LastAppAdNum").equals(this.activity.rms.loadUser("LastAppAdNum")))) {

                    this.activity.appBadgeView.setVisibility(View.VISIBLE);
                    this.activity.appBadgeView.setText(this.activity.wallJson.getString("AppAdNum"));
                } else {
                    this.activity.appBadgeView.setVisibility(View.INVISIBLE);
                }

                // The game badge follows the same rule with GameAdNum and LastGameAdNum.
                if ((this.activity.wallJson.getInt("GameAdNum") != 0 ) && ((this.activity.rms.loadUser("LastGameAdNum") == null) ||
                        !this.activity.wallJson.getString("LastGameAdNum").equals(this.activity.rms.loadUser("LastGameAdNum")))) {
                    this.activity.gameBadgeView.setVisibility(View.VISIBLE);
                    this.activity.gameBadgeView.setText(this.activity.wallJson.getString("GameAdNum"));
                } else {
                    this.activity.gameBadgeView.setVisibility(View.INVISIBLE);
                }

                // The count goes into a static field of BigViewActivity, which all its instances
                // share. A fixed suffix is then appended for the title.
                BigViewActivity.JUZI = this.activity.wallJson.getInt("juzi");
                this.activity.titleView.setText(String.valueOf(BigViewActivity.JUZI) + "桔子");
                if(this.activity.wallArray != null) {
                    this.activity.adapter.update(this.activity.wallArray);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
