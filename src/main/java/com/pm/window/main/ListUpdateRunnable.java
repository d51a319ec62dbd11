/*
 * Removes the loading view and pushes both the full data and the current page into the adapter.
 */
package com.pm.window.main;

final class ListUpdateRunnable implements Runnable {
	private ListAppActivity activity;

	ListUpdateRunnable(ListAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			activity.rootLayout.removeView(activity.loadingView);
			// The adapter is left unchanged while no data has been loaded yet.
			if (activity.allData!=null) {
				activity.adapter.updatelv(activity.allData,activity.currentData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
