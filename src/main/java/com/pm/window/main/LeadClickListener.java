/*
 * Dismisses the guide overlay and saves "lead" as "1". UiRefreshRunnable shows the guide only
 * while "lead" is unset.
 */
package com.pm.window.main;

import android.view.View;

final class LeadClickListener implements View.OnClickListener {

    private UiRefreshRunnable owner;

    LeadClickListener(UiRefreshRunnable p) {
        this.owner = p;
    }

    public final void onClick(View view) {
        this.owner.activity.leadView.setVisibility(View.GONE);
        this.owner.activity.rms.saveUser("lead", "1");
    }
}
