/*
 * Loads page data for the activity on whichever thread runs this task. Its body is the same as
 * ListLoadRunnable's.
 */
package com.pm.window.main;

final class ListReloadRunnable implements Runnable {
	private ListAppActivity activity;

	ListReloadRunnable(ListAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ListAppActivity.loadPageData(activity);
	}

}
