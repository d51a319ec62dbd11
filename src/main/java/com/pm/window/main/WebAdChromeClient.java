/*
 * Chrome client that only passes progress changes to the default handler; the activity argument is
 * not kept.
 */
package com.pm.window.main;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebAdChromeClient extends WebChromeClient {

    WebAdChromeClient(WebAdActivity p) {
    }

    public final void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
    }
}
