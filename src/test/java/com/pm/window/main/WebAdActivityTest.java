package com.pm.window.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import com.pm.window.tool.ToolUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class WebAdActivityTest {
    private static final String PAGE = "http://cms.wall.example/page.html";

    private WebAdActivity open() {
        return Robolectric.buildActivity(WebAdActivity.class, new Intent().putExtra("url", PAGE)).setup().get();
    }

    @Test
    public void pageLoadsWithSpinnerAndLinksAct() {
        WebAdActivity a = open();
        ShadowWebView web = shadowOf(a.webView);
        WebViewClient client = web.getWebViewClient();
        assertEquals(PAGE, web.getLastLoadedUrl());
        client.onPageStarted(a.webView, PAGE, null);
        assertEquals(View.VISIBLE, a.loadingView.getVisibility());
        client.onPageFinished(a.webView, PAGE);
        assertEquals(View.GONE, a.loadingView.getVisibility());
        client.onReceivedError(a.webView, -2, "offline", PAGE);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("window.juziwall.pageReload()"));
        client.shouldOverrideUrlLoading(a.webView, "http://cms.wall.example/next.html");
        assertEquals("http://cms.wall.example/next.html", web.getLastLoadedUrl());
        web.setCanGoBack(true);
        client.shouldOverrideUrlLoading(a.webView, "http://cms.wall.example/backwall.rar");
        assertEquals(1, web.getGoBackInvocations());
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.findItem(2)).click();
        assertTrue(web.wasClearCacheCalled());
        assertEquals(1, web.getReloadInvocations());
        client.shouldOverrideUrlLoading(a.webView, "http://cms.wall.example/closejzimg.rar");
        assertTrue(a.isFinishing());
    }

    @Test
    public void downloadLinkDownloads() throws Exception {
        AdServer server = AdServer.start(0, new File("stubs/server/data/apps.json"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
        WebAdActivity a = open();
        String apk = "http://cms.wall.example/demo.apk";
        shadowOf(a.webView).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 0);
        for (int i = 0; i < 500 && !ToolUtil.isappexists(apk); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        assertTrue(ToolUtil.isappexists(apk));
    }
}
