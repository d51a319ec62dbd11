/*
 * Exposes device details, installed-app queries and navigation actions to JavaScript in a WebView,
 * with each method marked @JavascriptInterface so page script can call it. Device getters pass
 * through to a CellphoneInfo built once in the constructor and return null if it throws. Package
 * queries ask the PackageManager and answer the string false when the context is null or a lookup
 * fails. Navigation methods start activities from the stored context, and pageReload and
 * closeWebview cast it to Activity, so the object must be created with an Activity context.
 */
package com.pm.window.url;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pm.window.main.BigViewActivity;
import com.pm.window.main.ContentActivity;
import com.pm.window.main.SDKMainPmActivity;
import com.pm.window.tool.CellphoneInfo;
import com.pm.window.tool.Diary;
import com.pm.window.tool.ToolUtil;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class JuZiUrl {

	private Context context;
	private CellphoneInfo info;
	private WebView webView;
	private String url;

	/**
	 * webView and url are kept only for pageReload.
	 */
	public JuZiUrl(Context context, WebView webView, String url) {

		this.context = context;
		this.webView = webView;
		this.url = url;
		info = new CellphoneInfo(context, true);
	}

	@JavascriptInterface
	public void pageReload() {
		if (webView != null) {
			Diary.out("===pageReload===");
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl(url);
				}
			});
		}
	}

	@JavascriptInterface
	public String getImei() {
		// Returns null to the page when the lookup throws; the other device getters below follow
		// the same pattern.
		String resultdata = null;
		try {
			resultdata = info.getImei();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultdata;
	}

	@JavascriptInterface
	public String getImsi() {
		String resultdata = null;
		try {
			resultdata = info.getImsi();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultdata;
	}

	@JavascriptInterface
	public String getMkt() {
		String resultdata = null;
		try {
			resultdata = info.getMkt();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultdata;
	}

	@JavascriptInterface
	public String getStrOpt() {
		String resultdata = null;
		try {
			resultdata = info.getStrOpt();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultdata;
	}

	@JavascriptInterface
	public String getBrand() {
		String resultdata = null;
		try {
			resultdata = info.getBrand();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultdata;
	}

	@JavascriptInterface
	public String getRelease() {
		String resultdata = null;
		try {
			resultdata = info.getRelease();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultdata;
	}

	@JavascriptInterface
	public String getVersionSDK() {
		String resultdata = null;
		try {
			resultdata = info.getVersionSDK();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultdata;
	}

	@JavascriptInterface
	public String getUid() {
		String resultdata = null;
		try {
			// Read from a static field of the SDK activity rather than from CellphoneInfo.
			resultdata = SDKMainPmActivity.uid;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultdata;
	}

	@JavascriptInterface
	public String getAppk() {
		String resultdata = null;
		try {
			resultdata = info.getAppk();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultdata;
	}

	@JavascriptInterface
	public String getSDK() {
		String resultdata = null;
		try {
			resultdata = info.getSDK();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultdata;
	}

	@JavascriptInterface
	public String getModel() {
		String resultdata = null;
		try {
			resultdata = info.getModel();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultdata;
	}

	/**
	 * 获取程序是否安装上
	 */
	@JavascriptInterface
	public boolean getPackagename(String packagename) {
		boolean reslult = false;
		if (context == null) {
			return false;
		}
		try {
			// Scans every installed package and matches case-insensitively; the result is false if
			// none matches or the lookup throws.
			List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
			for (PackageInfo packageInfo : packages) {
				if (packageInfo.packageName.equalsIgnoreCase(packagename)) // 相同返回true
				{
					reslult = true;
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return reslult;
	}

	@JavascriptInterface
	public String getPackageTime(String packagename) {
		String reslult = "false";
		if (context == null) {
			return "false";
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_ACTIVITIES);

			String sourceDir = ai.publicSourceDir;
			// The modification time of the installed APK file is returned as year-month-day
			// followed by hours:minutes:seconds, and an unknown package leaves the string false.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			File apkFile = new File(sourceDir);
			long timestamp = apkFile.lastModified();
			String time = formatter.format(new Date(timestamp));
			reslult = time;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}
		return reslult;
	}

	/**
	 * 获取程序版本名
	 */
	@JavascriptInterface
	public String getPackageVersion(String packagename) {
		String reslult = "false";

		if (context == null) {
			return "false";
		}
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			// Returns the version name, or the string false when the package is not found.
			reslult = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reslult;
	}

	/**
	 * 启动本地相同的程序
	 */
	@JavascriptInterface
	public void oPenApplication(String packagename) {
		Intent intent = null;
		try {
			// If the package yields no launch intent, the failure from startActivity is caught and
			// logged.
			intent = context.getPackageManager().getLaunchIntentForPackage(packagename);
			context.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动本地相同的程序
	 */
	@JavascriptInterface
	public void oPenApplication() {
		Intent intent = null;
		try {
			Diary.out("====oPenApplication====" + context.getPackageName());
			// Relaunches the host app through its own launcher intent.
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			context.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void oponeNetwork() {
		try {
			Intent intent = null;
			// API 11 and later use the wireless-settings action, while older systems address the
			// settings component by class name.
			if (Build.VERSION.SDK_INT > 10) {
				intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
			} else {
				intent = new Intent();
				ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
				intent.setComponent(component);
				intent.setAction("android.intent.action.VIEW");
			}
			context.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@JavascriptInterface
	public void oponeSet(String className) {
		try {
			// The action given to the constructor is replaced by VIEW below, so only the component
			// class in the settings package chooses the screen.
			Intent mIntent = new Intent("/");
			ComponentName comp = new ComponentName("com.android.settings", className);
			mIntent.setComponent(comp);
			mIntent.setAction("android.intent.action.VIEW");
			context.startActivity(mIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 弹出toast
	 */
	@JavascriptInterface
	public void tostShow(String text) {

		ToolUtil.showTip(context, text);
	}

	/**
	 * 更新 BigViewActivity.JUZI
	 */
	@JavascriptInterface
	public void update_juzi(int juzi) {

		// A plain write to a static field that all code reading BigViewActivity.JUZI shares, done
		// with no thread switch.
		BigViewActivity.JUZI = juzi;
	}

	/**
	 * 关闭 当前界面
	 */
	@JavascriptInterface
	public void closeWebview() {

		// Finishes the Activity that hosts the WebView, and a null context makes this a no-op.
		if (context != null) {
			((Activity) context).finish();
		}
	}

	@JavascriptInterface
	public void toDownPage(int game_id, String game_name, String icon) {
		try {
			// The game id, name and icon travel as one JSON string under data with state 4,
			// whereas toContentPage sends state 3 with a bare aid.
			JSONObject j = new JSONObject();
			j.put("id", game_id);
			j.put("name", game_name);
			j.put("icon", icon);

			Intent in = new Intent(context, ContentActivity.class);
			// NEW_TASK lets the start work from a non-Activity context, and SINGLE_TOP reuses
			// ContentActivity if it is already on top.
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Bundle bundle = new Bundle();

			bundle.putInt("state", 4);
			bundle.putString("data", j.toString());
			in.putExtras(bundle);
			context.startActivity(in);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@JavascriptInterface
	public void toContentPage(int game_id) {
		try {
			Intent in = new Intent(context, ContentActivity.class);

			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Bundle bundle = new Bundle();

			bundle.putInt("state", 3);
			// Only the numeric id is passed, as aid, alongside state 3.
			bundle.putInt("aid", game_id);
			in.putExtras(bundle);
			context.startActivity(in);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

}
