/*
 * Shows one category of apps as a pull-to-refresh list. onCreate builds the views, shows a loading
 * view and starts a background runnable. loadPageData posts request parameters to GetOneTypeAd,
 * marks each returned entry's install status and appends the page to allData. It then goes to the
 * UI thread with ListUpdateRunnable on success, or ListViewSwapRunnable on a null, non-0000 or
 * unparsable response. page, currentData and allData are package-private fields shared by worker
 * threads and the UI thread.
 */
package com.pm.window.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pm.window.adapter.ListAdapter;
import com.pm.window.pulltorefresh.DowListView;
import com.pm.window.tool.Parameter;
import com.pm.window.tool.ToolUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListAppActivity extends Activity {
	ListAdapter adapter;
	DowListView refreshList;
	private ListView lv;
	private LayoutAnimationController controller;
	int page = 1;

	View loadingView, errorView;
	JSONArray currentData, allData;
	RelativeLayout rootLayout;
	private View detailView;
	private TextView bottomText;

	// Marks each entry: 2 = installed, 3 = downloading, 4 = not yet downloaded
	static JSONArray markInstallStatus(JSONArray allData) {
		try {
			if (allData != null) {
				int length = allData.length();
				for (int i = 0; i < length; i++) {
					if (allData == null)
						continue;
					JSONObject gameData = allData.getJSONObject(i);
					// Checks run in order, so an entry that is both installed and downloading gets
					// 2. A missing dlurl or id throws, ends the loop and leaves later entries
					// unmarked, yet the array is still returned.
					if (ToolUtil.isappexists(gameData.getString("dlurl"))) {
						if (allData != null)
							allData.getJSONObject(i).put("type", 2);
					} else if (ToolUtil.isdowning(gameData
							.getInt("id"))) {
						if (allData != null)
							allData.getJSONObject(i).put("type", 3);
					} else {
						if (allData != null)
							allData.getJSONObject(i).put("type", 4);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The same array object is changed in place and returned; a null input comes back as null.
		return allData;
	}

	static void startPageLoad(ListAppActivity activity) {
		// Each call starts a new thread, so repeated calls can run reloads side by side.
		new Thread(new ListReloadRunnable(activity)).start();
	}

	static void loadPageData(ListAppActivity activity) {
		// Must run off the UI thread: it waits on the result of lds.postData and touches views
		// only through runOnUiThread.
		JSONObject params = new JSONObject();
		try {
			params.put("imei", BigViewActivity.pinfo.getImei());
			params.put("imsi", BigViewActivity.pinfo.getImsi());
			params.put("appid", BigViewActivity.pinfo.getAppk());
			params.put("mkt", BigViewActivity.pinfo.getMkt());
			params.put("vsdk", BigViewActivity.pinfo.getVersionSDK());
			params.put("sdk_version", Parameter.SDKVERSION);
			params.put("pt", 1);
			// The pos extra picks the request: 0 sends type 2, 1 sends type 1, and any other value
			// sends no type. tabid is pos + 5, so pos 1 gives tabid 6. Missing extras throw; the
			// exception is caught and leaves the remaining parameters unset.
			if (activity.getIntent().getExtras().getInt("pos") == 0) {
				params.put("type", 2);
			} else if (activity.getIntent().getExtras().getInt("pos") == 1) {
				params.put("type", 1);
			}
			params.put("tabid", activity.getIntent().getExtras().getInt("pos") + 5);
			params.put("stropt", BigViewActivity.pinfo.getStrOpt());
			params.put("appname", "");
			// page is sent as it stands and is not changed anywhere in this class.
			params.put("page", activity.page);
			params.put("ctype", activity.getIntent().getExtras().getString("ctype"));
			params.put("uid", SDKMainPmActivity.uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The request goes out even if building params stopped part way.
		String result = BigViewActivity.lds.postData("GetOneTypeAd", params.toString());
		// Cleared first so that a failed or non-0000 response leaves currentData null and takes
		// the ListViewSwapRunnable branch below.
		activity.currentData = null;
		if (result != null) {
			try {
				JSONObject response = new JSONObject(result);
				if ("0000".equals(response.getString("code"))) {
					activity.currentData = markInstallStatus(response.getJSONObject("wall").getJSONArray("data"));
				}
				if (activity.currentData != null) {
					// Append the new page to the data already shown
					if (activity.currentData.length() != 0) {
						// The first page makes allData the very same array as currentData.
						// Example: allData holds 10 entries and page 2 returns 10, so allData
						// grows to 20. An empty page leaves allData unchanged but still posts
						// ListUpdateRunnable.
						if (activity.allData == null) {
							activity.allData = activity.currentData;
						} else {
							int length = activity.currentData.length();
							for (int i = 0; i < length; i++) {
								activity.allData.put(activity.currentData.getJSONObject(i));
							}
						}
					}
					activity.runOnUiThread(new ListUpdateRunnable(activity));
				} else {
					activity.runOnUiThread(new ListViewSwapRunnable(activity));
				}
			} catch (Exception e) {
				// A parse error or a missing wall or data key takes the same ListViewSwapRunnable
				// path as a null response.
				activity.runOnUiThread(new ListViewSwapRunnable(activity));
				e.printStackTrace();
			}
		} else if (result == null) {
			activity.runOnUiThread(new ListViewSwapRunnable(activity));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layouts and view ids are looked up by name through BigViewActivity.res rather than R
		// fields.
		detailView = LayoutInflater.from(this).inflate(
				BigViewActivity.res.getLayoutId("juzipm_gamedetail"), null);
		setContentView(detailView);

		bottomText = (TextView) findViewById(BigViewActivity.res
				.getId("bottomiv"));
		// getExtras() returns null when the activity was started without extras, so this line
		// would throw.
		bottomText.setText(this.getIntent().getExtras().getString("name"));
		loadingView = LayoutInflater.from(this).inflate(
				BigViewActivity.res.getLayoutId("juzipm_loadview"), null);
		errorView = LayoutInflater.from(this).inflate(
				BigViewActivity.res.getLayoutId("juzipm_errorview"), null);

		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Rows slide in from the right screen edge to their place over 200 ms, one after another
		// in list order.
		TranslateAnimation animation = new TranslateAnimation(screenWidth, 0, 0, 0);
		animation.setDuration(200);
		controller = new LayoutAnimationController(animation);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		rootLayout = (RelativeLayout) findViewById(BigViewActivity.res
				.getId("rl6"));
		refreshList = (DowListView) findViewById(BigViewActivity.res
				.getId("refush"));
		lv = refreshList.getRefreshableView();
		lv.setLayoutAnimation(controller);
		refreshList
				.setOnRefreshListener(new ListRefreshListener(this));
		lv.setDividerHeight(0);
		adapter = new ListAdapter(this, false);

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new ListItemClickListener(
				this));
		rootLayout.removeView(errorView);
		rootLayout.removeView(loadingView);
		rootLayout.addView(loadingView);
		// The first fetch runs on its own thread through ListLoadRunnable.
		new Thread(new ListLoadRunnable(this)).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onCreate, so on first launch a ListDataLoader thread starts alongside
		// the ListLoadRunnable thread.
		if(adapter!=null){
			new Thread(new ListDataLoader(this)).start();
		}
	}

}
