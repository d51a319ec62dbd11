/*
 * Controls loading in WebAdActivity's web view. It shows the loading view while a page loads and
 * records the page's url. A failed page is replaced with built-in HTML. Every link stays inside
 * the view, and two url fragments make the view go back or close the activity.
 */
package com.pm.window.main;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebAdViewClient extends WebViewClient {

    /**
     * Gives access to the activity's loadingView, webView and url.
     */
    private WebAdActivity activity;

    WebAdViewClient(WebAdActivity p) {
        this.activity = p;
    }

    /**
     * Hides the loading view; this also runs after the error page loads.
     */
    public final void onPageFinished(WebView view, String url) {
        this.activity.loadingView.setVisibility(View.GONE);
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.activity.loadingView.setVisibility(View.VISIBLE);
        // url always holds the last page that started loading.
        this.activity.url = url;
    }

    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Loads inline HTML in place of the failed page. Its two buttons call methods on
        // window.juziwall when the page exposes that object; the script catches the error
        // otherwise. On load and on resize, the script sets the button area's height to the window
        // height minus 186 px.
        this.activity.webView.loadDataWithBaseURL("",
                "<html xmlns='http://www.w3.org/1999/xhtml'><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8' /><style>body{margin:0;background:#727272;font-family:\\5fae\\8f6f\\96c5\\9ed1,\\5b8b\\4f53;}.maindiv{margin:5px;background:#F9F9F9; -moz-border-radius:10px 10px 15px 15px; border-radius:10px 10px 15px 15px;}.but{width:95px;height:30px;line-height:30px;border:1px solid #e39969;color:#ffffff;font-size:14px;text-align:center;font-weight:bolder;-moz-border-radius:4px;border-radius:4px;-webkit-box-shadow:1px 1px 1px #866655;-moz-box-shadow:1px 1px 1px #866655;box-shadow:1px 1px 1px #866655;background-image: -moz-linear-gradient(top, #fab78d, #db732f);background-image: -webkit-gradient(linear, left top, left bottom, color-stop(0, #fab78d), color-stop(1, #db732f));filter:progid:DXImageTransform.Microsoft.gradient(startColorstr='#fab78d', endColorstr='#db732f');}</style></head><body><div class='maindiv' id='adwall_list'><div style='-moz-border-radius:5px 5px 0 0; border-radius:5px 5px 0 0; background: -moz-linear-gradient(top, #fbc669, #f8a008);background: -webkit-gradient(linear,left bottom,left top,from(#f8a008),to(#fbc669));height:36px;font-size:16px; font-weight:bolder; color:#505050; text-align:center; line-height: 36px;' >\u6570\u636e\u52a0\u8f7d\u5931\u8d25,\u8bf7\u67e5\u770b\u7f51\u7edc</div><div id='reloadnet' style='margin:50px 20px;height:100px'><div class='but' style='margin-left:20px;float:left' onclick='s_nt();'>\u8bbe\u7f6e\u7f51\u7edc</div><div class='but' style='margin-right:20px;float:right;' onclick='s_rd();'>\u91cd\u65b0\u52a0\u8f7d</div></div><div class='footer'><div class='footerbg' style='border-radius:0 0 15px 15px; height:40px; line-height:40px; padding-left:10px;border-radius:4px;background-color:#f0f0f0'></div></div></div></div><SCRIPT LANGUAGE='JavaScript'>function s_nt(){try{window.juziwall.oponeNetwork()}catch(e){};}function s_rd() {try{window.juziwall.pageReload()}catch(e){};}window.onload=window.onresize=function(){var windowHeight;if(self.innerHeight) {windowHeight=self.innerHeight;}else if(document.documentElement&&document.documentElement.clientHeight){windowHeight=document.documentElement.clientHeight;}else if(document.body) {windowHeight=document.body.clientHeight;}document.getElementById('reloadnet').style.height = (windowHeight-186)+'px';}</SCRIPT></body></html>",
                "text/html", "utf-8", "");
        // The default handler runs after the replacement page has been requested.
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The match is a substring check anywhere in the url. Returning true for every url keeps
        // each link in this view: "/backwall.rar" goes back one page, "/closejzimg.rar" closes the
        // activity, and anything else loads here.
        if(url.contains("/backwall.rar")) {
            webView.goBack();
        } else if(url.contains("/closejzimg.rar")) {
            this.activity.finish();
        } else {
            webView.loadUrl(url);
        }
        return true;
    }
}
