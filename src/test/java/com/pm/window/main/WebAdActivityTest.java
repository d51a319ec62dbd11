/*
 * Drives WebAdActivity under Robolectric through its web view's client, download listener and
 * options menu, checking page loading, link handling and apk downloads. Each test opens the
 * activity with a page URL through open(). The download tests point the JVM's HTTP proxy at a
 * local server, so requests for the example host reach it. They then poll while idling the main
 * looper, so that work the download posts back to the main thread gets to run.
 */
package com.pm.window.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import com.pm.window.tool.Downloader;
import com.pm.window.tool.Parameter;
import com.pm.window.tool.ToolUtil;
import com.pm.window.tool.YuMd5;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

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

    /**
     * Runs the activity through setup (create, start, resume) with the page in the "url" extra,
     * which the first test expects to be the first URL loaded.
     */
    private WebAdActivity open() {
        return Robolectric.buildActivity(WebAdActivity.class, new Intent().putExtra("url", PAGE)).setup().get();
    }

    @Test
    public void pageLoadsWithSpinnerAndLinksAct() {
        WebAdActivity a = open();
        ShadowWebView web = shadowOf(a.webView);
        WebViewClient client = web.getWebViewClient();
        assertEquals(PAGE, web.getLastLoadedUrl());
        assertFalse(a.webView.getSettings().getAllowFileAccess());
        // Robolectric's web view loads nothing, so the client callbacks are called by hand to show
        // and hide the spinner.
        client.onPageStarted(a.webView, PAGE, null);
        assertEquals(View.VISIBLE, a.loadingView.getVisibility());
        client.onPageFinished(a.webView, PAGE);
        assertEquals(View.GONE, a.loadingView.getVisibility());
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. The error page put in its place must offer a
        // reload through the juziwall bridge.
        client.onReceivedError(a.webView, -2, "offline", PAGE);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("window.juziwall.pageReload()"));
        client.shouldOverrideUrlLoading(a.webView, "http://cms.wall.example/next.html");
        assertEquals("http://cms.wall.example/next.html", web.getLastLoadedUrl());
        // canGoBack is forced true so that the backwall.rar link can be seen calling goBack
        // instead of being loaded.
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
        // Port 0 takes any free port. The data file path is relative to the working directory.
        AdServer server = AdServer.start(0, new File("stubs/server/data/apps.json"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
        WebAdActivity a = open();
        String apk = "http://cms.wall.example/demo.apk";
        shadowOf(a.webView).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 0);
        // Up to 500 polls of 20 ms, about 10 s. Each poll idles the main looper, and the loop ends
        // as soon as the apk is found.
        for (int i = 0; i < 500 && !ToolUtil.isappexists(apk); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        assertTrue(ToolUtil.isappexists(apk));
    }

    // a download stopped by clearing Downloader.downloads is neither kept as the apk nor installed
    @Test
    public void stoppedDownloadIsNotInstalled() throws Exception {
        // Holds the handler's second half until the test has cleared Downloader.downloads.
        CountDownLatch stopped = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> { // half the apk, then the rest once the test has stopped it
            // Declares 2 MiB (2 << 20 = 2,097,152 bytes) but sends only 1 MiB (1 << 20) before
            // waiting, so the download is caught halfway.
            ex.sendResponseHeaders(200, 2 << 20);
            try {
                ex.getResponseBody().write(new byte[1 << 20]);
                ex.getResponseBody().flush();
                stopped.await(10, TimeUnit.SECONDS);
                ex.getResponseBody().write(new byte[1 << 20]);
            } catch (Exception e) {
                // the length request is closed after its headers
            }
            ex.close();
        });
        ExecutorService pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        WebAdActivity a = open();
        String apk = "http://cms.wall.example/stopped.apk";
        // The partial file is the SD path, then the apk cache folder, then the URL's MD5, then
        // ".apk.temp". Reaching 1 MiB shows the first half has arrived.
        File temp = new File(ToolUtil.getSDPath() + Parameter.cache_apk + YuMd5.stringToMD5(apk) + ".apk.temp");
        shadowOf(a.webView).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 0);
        for (int i = 0; i < 500 && temp.length() < 1 << 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The stop happens while the transfer is mid-way; only then is the rest released.
        Downloader.downloads = false;
        stopped.countDown();
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        String text = "";
        // The notification, keyed by the URL's hashCode, ends with "download complete" or "network
        // error, download failed" text. The loop stops on either, so the assertion shows which one
        // came.
        for (int i = 0; i < 500 && !text.equals("下载完成") && !text.equals("网络异常，下载失败"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Notification n = shadowOf(nm).getNotification(apk.hashCode());
            text = n == null ? "" : n.extras.getString(Notification.EXTRA_TEXT);
        }
        server.stop(0);
        pool.shutdownNow();
        assertEquals("网络异常，下载失败", text);
        assertFalse(ToolUtil.isappexists(apk));
        // No started activity means no installer was launched for the stopped file.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
