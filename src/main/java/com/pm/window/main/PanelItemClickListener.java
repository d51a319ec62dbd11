/*
 * Handles a tap on a wall list item. With no wall array loaded, it opens the games tab. Otherwise
 * it appends the item id to the "event_new" log, calls saveLeg when "isred" is 1, and branches on
 * "etype": 1 and 2 open BigViewActivity in state 1 or 2, 3 launches or promotes an app, 4 to 7
 * open the item's "address" and 8 opens a fixed ad page. The click reports run on new threads
 * through the Report runnables, which read wallArray at the same position.
 */
package com.pm.window.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pm.window.tool.Diary;

import org.json.JSONException;

final class PanelItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Package-visible so the report runnables can reach the activity's wallArray and countOut.
	 */
	SDKMainPmActivity activity;

	PanelItemClickListener(SDKMainPmActivity p) {
		this.activity = p;
	}

	@Override
	public final void onItemClick(AdapterView<?> av, View v, int position, long id) {
		// The position indexes wallArray directly, so the list rows must follow wallArray's order.
		if(null == this.activity.wallArray) {
			Intent mainIntent = new Intent(this.activity, BigViewActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Bundle b = new Bundle();
			b.putInt("state", 1);
			mainIntent.putExtras(b);
			this.activity.startActivity(mainIntent);

		} else {
			try {
				// If loadUser returns null, the first entry reads "null,<id>".
				// Each later tap appends ",<id>", e.g. "null,7" then "null,7,9".
				String log = this.activity.rms.loadUser("event_new") + ",";
				log += this.activity.wallArray.getJSONObject(position).getInt("id");
				this.activity.rms.saveUser("event_new", log);
				// A missing "isred" or "etype" throws JSONException, and the outer catch ends
				// handling there; the "event_new" entry was already saved.
				if(this.activity.wallArray.getJSONObject(position).getInt("isred") == 1) {
					this.activity.rms.saveLeg(this.activity.wallArray.getJSONObject(position).getString("id"));
				}

				// Each branch re-reads the item by position. An etype outside 1 to 8 matches no
				// branch, so only the log and the optional saveLeg happen.
				if(this.activity.wallArray.getJSONObject(position).getInt("etype") == 1) {
					Intent mainIntent = new Intent(this.activity, BigViewActivity.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					Bundle b = new Bundle();
					b.putInt("state", 1);
					mainIntent.putExtras(b);
					this.activity.startActivity(mainIntent);
				} else if(this.activity.wallArray.getJSONObject(position).getInt("etype") == 2) {
					Intent mainIntent = new Intent(this.activity, BigViewActivity.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					Bundle b = new Bundle();
					b.putInt("state", 2);
					mainIntent.putExtras(b);
					this.activity.startActivity(mainIntent);
				} else if(this.activity.wallArray.getJSONObject(position).getInt("etype") == 3) {
					// When the package is missing, the report thread starts before ContentActivity
					// opens. If the item has no "adid", getInt throws after the report has
					// started, and the activity is not opened.
					if(!this.activity.isPackageInstalled(this.activity.wallArray.getJSONObject(position).getString("package"))) {
						new Thread(new ReportWallRunnable(this, position)).start();
						Intent mainIntent = new Intent(this.activity, ContentActivity.class);
						mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						Bundle b = new Bundle();
						b.putInt("state", 3);
						b.putInt("aid", this.activity.wallArray.getJSONObject(position).getInt("adid"));
						mainIntent.putExtras(b);
						this.activity.startActivity(mainIntent);

					} else {
						// A launch failure is caught here, so the click report below still starts.
						try {
							Intent intent = this.activity.getPackageManager().getLaunchIntentForPackage(this.activity.wallArray.getJSONObject(position).getString("package"));
							this.activity.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}

						new Thread(new ReportAppRunnable(this, position)).start();
					}

				} else if ((this.activity.wallArray.getJSONObject(position).getInt("etype") == 4) ||
						(this.activity.wallArray.getJSONObject(position).getInt("etype") == 5) ||
						(this.activity.wallArray.getJSONObject(position).getInt("etype") == 6) ||
						(this.activity.wallArray.getJSONObject(position).getInt("etype") == 7)) {

					// Logs the target address before opening it.
					Diary.out("SSS = " + this.activity.wallArray.getJSONObject(position).getString("address"));
					Intent mainIntent = new Intent(this.activity, WebAdActivity.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					Bundle b = new Bundle();
					b.putString("url", this.activity.wallArray.getJSONObject(position).getString("address"));
					mainIntent.putExtras(b);
					this.activity.startActivity(mainIntent);

				} else if(this.activity.wallArray.getJSONObject(position).getInt("etype") == 8) {
					Intent mainIntent = new Intent(this.activity, WebAdActivity.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					Bundle b = new Bundle();
					b.putString("url", "http://cms.wall.example/Reg/adIndex?adid=586");
					mainIntent.putExtras(b);
					// This branch ignores the item's own address and always opens the fixed page;
					// the report starts before the activity opens.
					new Thread(new ReportAdRunnable(this, position)).start();
					this.activity.startActivity(mainIntent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
