/*
 * Refreshes the install state of the list's items off the UI thread, then posts the adapter
 * refresh back to the UI thread.
 */
package com.pm.window.main;

final class ListDataLoader implements Runnable {
	final ListAppActivity activity;

	ListDataLoader(ListAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Replaces allData with the result of markInstallStatus on whichever thread runs this
		// loader.
		activity.allData = ListAppActivity.markInstallStatus(activity.allData);
		// The adapter must be touched on the UI thread, so the refresh is posted rather than run
		// here.
		activity.runOnUiThread(new ListUiUpdateRunnable(this));
	}
}
