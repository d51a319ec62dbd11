/*
 * Reports a click on the wall item at position with its id, 1, and "adid" or 0.
 * PanelItemClickListener starts it after launching an installed app.
 */
package com.pm.window.main;

final class ReportAppRunnable implements Runnable {

    private PanelItemClickListener owner;
    private final int position;

    ReportAppRunnable(PanelItemClickListener owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        try {
            // The item is looked up at run time, not at tap time, so a wall reload in between
            // changes what is read.
            if(this.owner.activity.wallArray.getJSONObject(this.position).has("adid")) {
                this.owner.activity.countOut.reportClick(this.owner.activity.wallArray.getJSONObject(this.position).getInt("id"), 1,
                        this.owner.activity.wallArray.getJSONObject(this.position).getInt("adid"));
            } else {
                this.owner.activity.countOut.reportClick(this.owner.activity.wallArray.getJSONObject(this.position).getInt("id"), 1, 0);
            }
        } catch (Exception e) {
            // Any failure, such as a missing "id", is only logged.
            e.printStackTrace();
        }
    }
}
