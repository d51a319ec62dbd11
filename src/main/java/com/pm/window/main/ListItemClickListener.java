/*
 * Opens the item tapped in the list, either as a web page in WebAdActivity or as a detail screen
 * in ContentActivity. The item's JSON in activity.allData decides which.
 */
package com.pm.window.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
	private ListAppActivity activity;

	ListItemClickListener(ListAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// A jump_type of 2 selects the web page; any other value opens ContentActivity. A
			// missing key or an out-of-range position throws, and the outer catch logs it without
			// opening any screen.
			if (activity.allData.getJSONObject(position).getInt("jump_type") == 2) {
				Intent intent = new Intent(activity, WebAdActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("url", activity.allData.getJSONObject(position).getString("web_url"));
				intent.putExtras(bundle);
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(activity, ContentActivity.class);
				Bundle bundle = new Bundle();
				try {
					// The whole item JSON is passed as a string, along with the fixed flags sty=1
					// and state=1.
					bundle.putString("data", activity.allData.getJSONObject(position).toString());
					bundle.putInt("sty", 1);
					bundle.putInt("state", 1);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
