package com.pm.window.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;

public class ToolUtil {
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** a toast, shown on the main thread whichever thread asks */
	public static void showTip(final Context context, final String text) {
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}

	/** the image ImageLoad cached for url, or null */
	public static Bitmap getBitmapFromSDCard(String url) {
		File file = new File(getSDPath() + Parameter.cache + YuMd5.stringToMD5(url));
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/** whether Downloader has finished the apk of this url */
	public static boolean isappexists(String dlurl) {
		return new File(Downloader.apkPath(dlurl)).exists();
	}

	/** whether the download of this app runs or waits in Downloader's queue */
	public static boolean isdowning(int id) {
		return Downloader.downlist.containsKey(YuMd5.stringToMD5(id + ""));
	}

	/** deletes file, or the folder and all in it */
	public static void DeleteFile(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				DeleteFile(f);
			}
		}
		file.delete();
	}

	/** deletes all in the folder but the .temp file a running download writes */
	public static void DeleteFile_tmp(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					DeleteFile_tmp(f);
				} else if (!f.getName().endsWith(".temp")) {
					f.delete();
				}
			}
		}
	}
}
