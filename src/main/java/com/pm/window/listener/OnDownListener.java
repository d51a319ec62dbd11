package com.pm.window.listener;

/** Told of a download's progress by DownloadHandler, on the thread that made the Downloader. */
public interface OnDownListener {
	void onStarListener(int id);

	void onIngListener(int id, int percent);

	void onEndListener(int id);

	void onErrorListener(int id);

	void onSDErrorListener(int id);
}
