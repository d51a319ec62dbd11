/*
 * Loads page data for the activity on whichever thread runs this task.
 */
package com.pm.window.main;

final class ListLoadRunnable implements Runnable {
	private ListAppActivity activity;

	ListLoadRunnable(ListAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ListAppActivity.loadPageData(activity);
	}

}
