/*
 * Starts a LoadNextPageTask each time the pull-to-refresh list asks for a refresh.
 */
package com.pm.window.main;

import com.pm.window.pulltorefresh.DowListView;

final class ListRefreshListener implements DowListView.OnRefreshListener {
	private ListAppActivity activity;

	ListRefreshListener(ListAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(int type) {
		// The refresh type is ignored, and every refresh runs the same next-page load.
		new LoadNextPageTask(activity).execute();
	}
}
