/*
 * Moves the tab highlight to the selected page and loads that page's data the first time it is
 * shown. The colour reset has to run before currentTab changes, because it uses the old index.
 */
package com.pm.window.main;

import android.graphics.Color;

import com.pm.window.listener.OnViewChangeListener;

final class TabChangeListener implements OnViewChangeListener {
	private BigViewActivity activity;

	TabChangeListener(BigViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void OnViewChange(int position) {
		// The previous tab is reset to black text on a transparent background before the new one
		// gets the blue highlight.
		activity.tabLabels[activity.currentTab].setTextColor(Color.BLACK);
		activity.tabBackgrounds[activity.currentTab].setBackgroundColor(Color.TRANSPARENT);
		activity.currentTab = position;
		activity.tabLabels[activity.currentTab].setTextColor(Color.parseColor("#279ef1"));
		activity.tabBackgrounds[activity.currentTab].setBackgroundColor(Color.parseColor("#279ef1"));
		// A tab loads only when its data is null or empty. Tab 0 loads type 5, tab 1 loads type 6,
		// and tab 2 starts the ranking load. Other positions are only recoloured.
		if (activity.currentTab == 0) {
			if (activity.dataArrays[0] == null || activity.dataArrays[0].length() == 0) {
				activity.loadTab(5);
			}
		} else if (activity.currentTab == 1) {
			if (activity.dataArrays[1] == null || activity.dataArrays[1].length() == 0) {
				activity.loadTab(6);
			}
		} else if (activity.currentTab == 2) {
			if (activity.rankData == null || activity.rankData.length() == 0) {
				BigViewActivity.startRankLoad(activity);
			}
		}
	}
}
