package com.pm.window.main;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.pm.window.tool.Downloader;

/**
 * Downloads a link the page offers as a download with the SDK's Downloader. The link has no app
 * id, so its address's hash stands for one; it has no md5 either, so DownloadTask checks none.
 */
final class WebAdDownloadListener implements DownloadListener {

    private WebAdActivity activity;

    WebAdDownloadListener(WebAdActivity p) {
        this.activity = p;
    }

    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        new Downloader(this.activity).ShowDialogDown(url, null, url.hashCode(),
                URLUtil.guessFileName(url, contentDisposition, mimetype));
    }
}
