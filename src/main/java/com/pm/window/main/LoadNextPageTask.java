/*
 * Fetches the next page in the background when the list is pulled, then ends the refresh animation
 * on the UI thread.
 */
package com.pm.window.main;

import android.os.AsyncTask;

import com.pm.window.tool.ToolUtil;

final class LoadNextPageTask extends AsyncTask<String, String, String[]> {
	private ListAppActivity activity;

	public LoadNextPageTask(ListAppActivity activity) {
		this.activity = activity;
	}

	private String[] loadPage() {
		try {
			// A current page with fewer than 10 items counts as the last one. For example, 7 items
			// shows the tip, while 10 items, or no data yet, advances page and loads again.
			if (activity.currentData != null && activity.currentData.length() < 10) {
				ToolUtil.showTip(activity, "已经是最后一页");
			} else {
				activity.page++;
				ListAppActivity.loadPageData(activity);
			}
			// The pause keeps the refresh indicator visible for at least 300 ms.
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected String[] doInBackground(String... params) {
		return loadPage();
	}

	/**
	 * This runs on the UI thread after loadPage returns, so the pull-to-refresh indicator is
	 * always closed, even at the last page.
	 */
	@Override
	protected void onPostExecute(String[] result) {
		activity.refreshList.onRefreshComplete();
		super.onPostExecute(result);
	}
}
