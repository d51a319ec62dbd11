package com.pm.window.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.pm.window.listener.OnDownListener;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads apks one at a time to SD path + Parameter.cache_apk (DownloadTask on a worker thread),
 * shows each in a notification and tells its OnDownListener (DownloadHandler, on the thread that
 * made this Downloader). Make it on the main thread with an Activity, which opens the installer.
 */
public class Downloader {
	/** a download is running */
	public static volatile boolean downloads = false;
	static int nFileLength;
	/** downloads running or waiting, keyed by the md5 of the app id, in the order they came */
	static final Map<String, JSONObject> downlist = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());

	HttpURLConnection connection;
	RandomAccessFile fileWriter;
	URL url;
	int bufferSize = 1024 * 64;
	float progress;
	long downloadedSize;
	String md5;
	int appId;
	Context context;
	Rms rms;
	Notification.Builder notification;
	OnDownListener downListener;

	/** told the url of an apk once it has passed its md5 check */
	public interface EndListener {
		void onEndListener(String url);
	}

	private EndListener endListener;
	private String urlText;
	private NotificationManager manager;
	private DownloadHandler handler;
	private static Thread worker;

	public Downloader(Context context) {
		this.context = context;
		rms = new Rms(context);
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		handler = new DownloadHandler(this);
	}

	public void setOnDownListener(OnDownListener downListener) {
		this.downListener = downListener;
	}

	EndListener getEndListener() {
		return endListener;
	}

	String getUrlText() {
		return urlText;
	}

	static String apkPath(String url) {
		return ToolUtil.getSDPath() + Parameter.cache_apk + YuMd5.stringToMD5(url) + ".apk";
	}

	/** starts the download of this app's apk, or queues it while another runs */
	public void ShowDialogDown(String url, String md5, int id, String name) {
		try {
			downlist.put(YuMd5.stringToMD5(id + ""), new JSONObject().put("url", url)
					.put("md5", md5 == null ? "" : md5).put("id", id).put("name", name));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (downloads) {
			return;
		}
		downloads = true;
		this.md5 = md5;
		appId = id;
		urlText = url;
		progress = 0;
		notification = new Notification.Builder(context).setContentTitle(name)
				.setSmallIcon(android.R.drawable.stat_sys_download);
		String path = apkPath(url);
		new File(path).getParentFile().mkdirs();
		final DownloadTask task = new DownloadTask(this, path, url, id);
		final Thread previous = worker;
		// the previous task still closes this Downloader's file and connection after it has ended
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (previous != null) {
						previous.join();
					}
				} catch (InterruptedException e) {
					return;
				}
				task.run();
			}
		});
		worker.start();
	}

	void whatDownload(int what) {
		handler.sendEmptyMessage(what);
	}

	long getAvailaleSize() {
		return new File(ToolUtil.getSDPath()).getUsableSpace();
	}

	/** the package name inside the apk at path, or null */
	String getApkPackageName(String path) {
		try {
			PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
			return info == null ? null : info.packageName;
		} catch (Exception e) {
			return null;
		}
	}

	void sendStart(Notification.Builder builder, Notification.Builder same, String text) {
		builder.setOngoing(true).setTicker(text);
		send(builder, text);
	}

	void sendIng(Notification.Builder builder, String text) {
		send(builder, text);
	}

	void sendEnd(Notification.Builder builder, String text) {
		builder.setOngoing(false).setAutoCancel(true).setSmallIcon(android.R.drawable.stat_sys_download_done);
		send(builder, text);
	}

	private void send(Notification.Builder builder, String text) {
		builder.setContentText(text);
		manager.notify(appId, builder.build());
	}
}
