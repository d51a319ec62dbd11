/*
 * Shows an ad page in a WebView that has a JavaScript bridge, with a loading view on top. It
 * closes as soon as it stops or Back is pressed.
 */
package com.pm.window.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pm.window.tool.JuZiRes;
import com.pm.window.url.JuZiUrl;

public class WebAdActivity extends Activity {
	WebView webView;
	private RelativeLayout rootLayout;
	View loadingView;
	String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without extras there is no url to show, so the activity closes.
		if (getIntent().getExtras() == null) {
			finish();
			return;
		}
		// 准备主界面
		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		rootLayout.setGravity(Gravity.CENTER);
		// On a fresh instance the loading view is always null here, so it is inflated once per
		// activity.
		if (loadingView == null) {
			JuZiRes juZiRes = new JuZiRes(this);
			loadingView = LayoutInflater.from(this).inflate(juZiRes.getLayoutId("juzipm_loadview_web"), null);
			loadingView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		}
		webView = new WebView(this);
		webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// File access is turned off, while JavaScript stays on so that the page can call the
		// bridge.
		webView.getSettings().setAllowFileAccess(false);
		webView.setBackgroundColor(getResources().getColor(android.R.color.white));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		url = getIntent().getExtras().getString("url");
		JuZiUrl juZiUrl = new JuZiUrl(this, webView, url);
		// Page scripts reach the JuZiUrl object under the name "juziwall".
		webView.addJavascriptInterface(juZiUrl, "juziwall");
		webView.loadUrl(url);
		webView.setVerticalScrollbarOverlay(true);
		webView.setWebViewClient(new WebAdViewClient(this));
		webView.setDownloadListener(new WebAdDownloadListener(this));
		webView.setWebChromeClient(new WebAdChromeClient(this));

		rootLayout.addView(webView);
		// The loading view is added after the WebView, so it is drawn above the page.
		rootLayout.addView(loadingView);
		// 绑定UI
		setContentView(rootLayout);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a refresh item with id 2 and order 5, handled by ReloadMenuItemListener.
		menu.add(0, 2, 5, "刷新").setIcon(android.R.drawable.ic_input_get)
				.setOnMenuItemClickListener(new ReloadMenuItemListener(this));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// The WebView is detached from the layout before it is destroyed.
			rootLayout.removeAllViews();
			webView.destroy();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means that leaving the screen always ends this activity.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page at once and consumes the key, without going back in the WebView's
		// history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
