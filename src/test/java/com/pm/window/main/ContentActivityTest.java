/*
 * Tests ContentActivity's detail and download pages against an AdServer started with apps.json;
 * the same file is parsed into apps so a game's own JSON can be passed as the data extra. The
 * state extra picks the page: 1 a detail from passed data, 3 a detail fetched by aid, and 4 the
 * download page, which fetches the apk, checks it, notifies and starts the installer. Downloader's
 * static downlist is emptied by reflection before each test so a download left listed by one test
 * does not affect the next. waitFor polls up to 500 times at 20 ms, idling the main looper between
 * tries.
 */
package com.pm.window.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtefen.fitnesscoach.R;
import com.pm.window.tool.Downloader;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {
    private AdServer server;
    private JSONObject apps;

    @Before
    public void setUp() throws Exception {
        File data = new File("stubs/server/data/apps.json");
        apps = new JSONObject(new String(Files.readAllBytes(data.toPath()), "UTF-8"));
        server = AdServer.start(0, data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
        Field list = Downloader.class.getDeclaredField("downlist"); // a failed download stays listed
        list.setAccessible(true);
        ((Map<?, ?>) list.get(null)).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject app(int i) throws Exception {
        // Parsing the string again gives a separate object, so a test's put, as with md5 below,
        // leaves apps unchanged.
        return new JSONObject(apps.getJSONArray("games").getJSONObject(i).toString());
    }

    private ActivityController<ContentActivity> start(int state, String key, Object value) {
        Intent in = new Intent().putExtra("state", state);
        in = value instanceof Integer ? in.putExtra(key, (Integer) value) : in.putExtra(key, (String) value);
        return Robolectric.buildActivity(ContentActivity.class, in).setup();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static String text(ContentActivity a, String id) {
        // Ids are looked up by name through BigViewActivity.res rather than R.
        return ((TextView) a.findViewById(BigViewActivity.res.getId(id))).getText().toString();
    }

    @Test
    public void rowOpensDetailWithScreenshotsAndRelatedApps() throws Exception {
        final ContentActivity a = start(1, "data", app(0).toString()).get();
        waitFor(() -> a.screenshot2Bitmap != null && a.relatedGrid.getCount() > 0);
        assertEquals("消除乐园", text(a, "textView1"));
        assertEquals("三消闯关，越玩越上瘾", text(a, "textView3"));
        assertNotNull(a.screenshot1Bitmap);
        waitFor(() -> a.iconView.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // Clicking related app 1 shows that app's detail in the same activity, taken from
        // wallList.
        a.relatedGrid.performItemClick(null, 1, 0); // a related app opens its detail
        assertEquals(a.wallList.getJSONObject(1).getString("name"), text(a, "textView1"));
        // opened a second time, the cached icon and screenshots show too
        final ContentActivity b = start(1, "data", app(0).toString()).get();
        waitFor(() -> b.screenshot1Bitmap != null && b.screenshot2Bitmap != null);
    }

    @Test
    public void adIdOpensFetchedDetailAndUnknownIdShowsError() throws Exception {
        final ContentActivity a = start(3, "aid", 102).get();
        waitFor(() -> a.appDetail != null && a.loadingView.getParent() == null);
        assertEquals("水果连连看", text(a, "textView1"));
        final ContentActivity b = start(3, "aid", 9999).get();
        waitFor(() -> b.loadingView.getParent() == null);
        // For an unknown id the content view's first child holds the load-error text.
        TextView error = (TextView) ((RelativeLayout) b.contentView).getChildAt(0);
        assertEquals(b.getString(R.string.juzipm_load_error), error.getText().toString());
    }

    @Test
    public void downPageFetchesApkDownloadsChecksAndInstalls() throws Exception {
        JSONObject row = app(2);
        final ContentActivity a = start(4, "data", new JSONObject().put("id", 103).put("name", row.getString("name"))
                .put("icon", row.getString("icon")).toString()).get(); // what the web page's toDownPage gives
        // the installer is started on the download's thread, after the end is posted
        waitFor(() -> a.progressBar.getProgress() == 100 && a.relatedGrid.getCount() > 0
                && shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("下載完成", text(a, "textView2"));
        assertEquals("数独大师", text(a, "textView1"));
        // One related app is expected in gridView2.
        assertEquals(1, ((GridView) a.findViewById(BigViewActivity.res.getId("gridView2"))).getCount());
        assertEquals("下载完成", shadowOf((NotificationManager) a.getSystemService("notification"))
                .getNotification(103).extras.getString("android.text"));
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void secondDownloadQueuesThenRuns() throws Exception {
        ActivityController<ContentActivity> c = start(4, "data", app(3).toString());
        final ContentActivity a = c.get();
        c.newIntent(new Intent().putExtra("state", 4).putExtra("data", app(4).toString()));
        // Opened while the first download runs, 105 is already reported as downloading.
        assertTrue(com.pm.window.tool.ToolUtil.isdowning(105));
        waitFor(() -> a.progressBar.getProgress() == 100 && shadowOf(a).peekNextStartedActivity() != null);
        // The first installer intent is taken off, so the next wait sees only the one from the
        // queued download once it has run.
        assertNotNull(shadowOf(a).getNextStartedActivity());
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    @Test
    public void wrongMd5EndsInFailure() throws Exception { // one that ends in 0 too
        // The md5 is replaced so the downloaded file cannot match it.
        final ContentActivity a = start(4, "data", app(5).put("md5", "0123456789abcde0").toString()).get();
        waitFor(() -> "下载失败".equals(text(a, "textView2")));
        // A failed check must not start the installer.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
