package com.pm.window.main;

import android.os.Handler;
import android.os.Looper;

import com.pm.window.tool.CellphoneInfo;
import com.pm.window.tool.Diary;
import com.pm.window.tool.LoadDateService;
import com.pm.window.tool.Rms;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The panel's talk with the ad server: the home wall, the stored statistics, click reports and the
 * online ping. All calls but the constructor block on the network, so they run on worker threads.
 */
final class CountOut {
	PingHandler counter;
	TimerTask refreshTask;
	Timer refreshTimer;

	private Rms rms;
	private CellphoneInfo info;
	private LoadDateService lds = new LoadDateService();

	CountOut(SDKMainPmActivity activity) {
		rms = new Rms(activity);
		info = new CellphoneInfo(activity, true);
		// PingHandler must be made on a thread with a Looper: TimerStarter runs on the main thread.
		new Handler(Looper.getMainLooper()).post(new TimerStarter(this));
	}

	// 设备信息，每个请求都带上
	private JSONObject device() throws JSONException {
		JSONObject o = new JSONObject();
		o.put("imei", info.getImei());
		o.put("imsi", info.getImsi());
		o.put("appid", info.getAppk());
		o.put("mkt", info.getMkt());
		o.put("stropt", info.getStrOpt());
		o.put("brand", info.getBrand());
		o.put("model", info.getModel());
		o.put("release", info.getRelease());
		o.put("vsdk", info.getVersionSDK());
		o.put("sdk_version", info.getSDK());
		o.put("pt", 1);
		o.put("uid", SDKMainPmActivity.uid);
		return o;
	}

	private static JSONObject ok(String reply) {
		try {
			JSONObject o = new JSONObject(reply);
			if ("0000".equals(o.getString("code"))) {
				return o;
			}
		} catch (Exception e) {
			Diary.out("reply = " + reply);
		}
		return null;
	}

	/** The panel's wall (home service), or null when the server does not answer "0000". */
	JSONObject loadWall() {
		try {
			return ok(lds.postData_HOME("GetHomeWall", device().toString()));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	// 发送 Rms 中保存的一项统计，发送成功后清除（期间又记下的不清除）
	private void send(String method, String key) {
		String log = rms.loadUser(key);
		if (log == null) {
			return;
		}
		try {
			JSONObject data = device();
			data.put(key, log);
			if (ok(lds.postData_Statis(method, data.toString())) != null && log.equals(rms.loadUser(key))) {
				rms.saveUser(key, null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void uploadEvents() {
		send("SendEvent", "event");
		send("SendEventNew", "event_new");
	}

	void uploadViews() {
		send("SendEventView", "event_view");
	}

	void reportClick(int id, int type, int adid) {
		try {
			JSONObject data = device();
			data.put("id", id);
			data.put("type", type);
			data.put("adid", adid);
			lds.postData_Statis("SendClick", data.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void reportConnect() {
		try {
			lds.postData_user("UserPconnect", device().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void startSync() {
		new Thread(new CacheCleanTask(this)).start();
	}

	static long getDirectorySize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getDirectorySize(f) : f.length();
			}
		}
		return size;
	}
}
