/*
 * Logs the item id, then reports a click on the wall item at position with its id, 1, and "adid"
 * or 0. It is started before ContentActivity opens for an app that is not installed.
 */
package com.pm.window.main;

import com.pm.window.tool.Diary;

final class ReportWallRunnable implements Runnable {

    private PanelItemClickListener owner;
    private final int position;

    ReportWallRunnable(PanelItemClickListener owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        try {
        	// If "id" is missing, this log line throws first, so no report is sent.
        	Diary.out("===wall===" + this.owner.activity.wallArray.getJSONObject(this.position).getInt("id"));
			// wallArray is read when the thread runs, not when the tap happened.
			if(this.owner.activity.wallArray.getJSONObject(this.position).has("adid")) {
				this.owner.activity.countOut.reportClick(this.owner.activity.wallArray.getJSONObject(this.position).getInt("id"), 1,
						this.owner.activity.wallArray.getJSONObject(this.position).getInt("adid"));
			} else {
				this.owner.activity.countOut.reportClick(this.owner.activity.wallArray.getJSONObject(this.position).getInt("id"), 1, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
