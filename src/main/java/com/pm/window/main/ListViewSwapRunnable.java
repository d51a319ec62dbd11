/*
 * Replaces the loading view with the error view in the activity's root layout.
 */
package com.pm.window.main;

final class ListViewSwapRunnable implements Runnable {
	private ListAppActivity activity;

	ListViewSwapRunnable(ListAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.rootLayout.removeView(activity.loadingView);
		// A view that already has a parent cannot be added again, so the error view is removed
		// before it is re-added.
		activity.rootLayout.removeView(activity.errorView);
		activity.rootLayout.addView(activity.errorView);
	}
}
