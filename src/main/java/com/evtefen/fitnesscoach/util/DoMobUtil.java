/*
 * Reads the installed version code and asks UpdateChecker whether a newer version exists. When a
 * URL comes back, a dialog asks the user, and its confirm button opens that URL with ACTION_VIEW.
 */
package com.evtefen.fitnesscoach.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.domob.android.update.UpdateChecker;

/**
 * 多盟更新：询问是否有新版本，有则提示到下载地址更新
 */
public class DoMobUtil {
	public static void checkUpdate(final Activity activity) {
		// If the package lookup fails, the check still runs, with version code 0.
		int versionCode = 0;
		try {
			versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		UpdateChecker.check(activity.getPackageName(), versionCode, new UpdateChecker.Listener() {
			@Override
			public void onResult(final String url) {
				// A null URL means there is nothing newer, so no dialog is shown.
				if (url == null) {
					return;
				}
				new AlertDialog.Builder(activity).setMessage("发现新版本，是否更新？")
						.setPositiveButton("更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The URL is final, so the click handler can open exactly the
								// address the checker returned.
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}
}
