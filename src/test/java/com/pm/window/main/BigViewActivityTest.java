/*
 * Exercises the tabbed app wall BigViewActivity and the ListAppActivity category list against an
 * AdServer started with apps.json. The app's HTTP requests reach that server because setUp points
 * the http proxy properties at its port. Loads finish off the main thread, so tests poll with
 * waitFor, which sleeps and idles the main looper until a condition holds. touch and pull feed
 * gestures to the tab scroller and the pull-to-refresh lists. Install state is prepared through
 * empty files in the apk cache, named by the MD5 of a download URL, and through Downloader's
 * static downloads flag.
 */
package com.pm.window.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtefen.fitnesscoach.R;
import com.pm.window.pulltorefresh.DowListView;
import com.pm.window.tool.Downloader;
import com.pm.window.tool.Parameter;
import com.pm.window.tool.ToolUtil;
import com.pm.window.tool.YuMd5;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class BigViewActivityTest {
    private AdServer server;

    @Before
    public void startServer() throws Exception {
        server = AdServer.start(0, new File("stubs/server/data/apps.json"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        // A test may already have stopped the server and set it to null.
        if (server != null) {
            server.stop();
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Polls up to 400 times at 25 ms, about 10 seconds, idling the main looper after each sleep;
     * the closing assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // adapters take their rows on the loader's thread, then post the list's update
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static BigViewActivity open(int state) {
        // In these tests, state 1 opens on the games tab (index 1) and state 2 on the apps list.
        return Robolectric.buildActivity(BigViewActivity.class, new Intent().putExtra("state", state)).setup().get();
    }

    /**
     * actionXY is read as triples (action, x, y), so its length must be a multiple of 3. Every
     * event shares down time t, and event times are t + i*10 with i stepping by 3: a four-event
     * swipe gets t, t+30, t+60 and t+90.
     */
    private static void touch(View v, int... actionXY) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < actionXY.length; i += 3) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actionXY[i], actionXY[i + 1], actionXY[i + 2], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls to the last row, then drags upward past it. */
    private static void pull(DowListView v) throws InterruptedException {
        // the "loading" line of the previous pull has gone
        waitFor(() -> v.getChildAt(1).getVisibility() == View.GONE);
        ListView lv = v.getRefreshableView();
        // Selecting the last row puts the list at its end, so the 200 px upward drag that follows
        // counts as a pull past it.
        lv.setSelection(lv.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        touch(v, MotionEvent.ACTION_DOWN, 10, 300, MotionEvent.ACTION_MOVE, 10, 100, MotionEvent.ACTION_UP, 10, 100);
    }

    private static View row(ListView lv, int position) {
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible one; a row scrolled out gives null.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    private static Intent clickRow(Activity a, ListView lv, int position) {
        // Returns the activity started by the click, or null if the click started none.
        lv.performItemClick(row(lv, position), position, 0);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void gamesTabLoadsGroupedRowsAndTabsSwitchByTapAndSwipe() throws Exception {
        BigViewActivity a = open(1);
        assertEquals(1, a.currentTab);
        // Tab 1 sits one page to the right, so the scroller's x offset equals its width.
        assertEquals(a.scrollLayout.getWidth(), a.scrollLayout.getScrollX());
        waitFor(() -> a.gameAdapter.getCount() == 7);
        // Once the rows are in, the tab's loading view is detached.
        assertNull(a.loadViews[1].getParent());
        assertEquals("休闲益智", a.gameTitleView.getText().toString());
        assertEquals("动作射击", a.gameSubtitleView.getText().toString());
        // The selected tab's label is #279ef1; after switching away it turns black.
        assertEquals(Color.parseColor("#279ef1"), a.tabLabels[1].getCurrentTextColor());

        a.tabViews[0].performClick();
        assertEquals(0, a.currentTab);
        waitFor(() -> a.appAdapter.getCount() == 10);
        assertEquals("影音播放", a.appTitleView.getText().toString());
        assertEquals(Color.BLACK, a.tabLabels[1].getCurrentTextColor());

        // A leftward swipe from x 300 to 100 on the apps tab moves to the next tab, 1.
        touch(a.scrollLayout, MotionEvent.ACTION_DOWN, 300, 200, MotionEvent.ACTION_MOVE, 250, 200,
                MotionEvent.ACTION_MOVE, 100, 200, MotionEvent.ACTION_UP, 100, 200);
        assertEquals(1, a.currentTab);
    }

    @Test
    public void rankingTabLoadsNumberedPagesOfTenByPulling() throws Exception {
        BigViewActivity a = open(1);
        waitFor(() -> a.gameAdapter.getCount() == 7);
        a.tabViews[2].performClick();
        // The ranking comes in pages of ten: 10 rows, then 20 after a pull, then 22, and a further
        // pull gives the last-page toast.
        waitFor(() -> a.listAdapter.getCount() == 10);
        ListView lv = a.rankRefreshList.getRefreshableView();
        // tv3 holds the rank number, 1 for the first row.
        assertEquals("1", text(row(lv, 0), R.id.tv3));
        // the apps tab's first load (9 apps) comes between the ranking's pages
        a.tabViews[0].performClick();
        waitFor(() -> a.appAdapter.getCount() == 10);
        a.tabViews[2].performClick();
        pull(a.rankRefreshList);
        waitFor(() -> a.listAdapter.getCount() == 20);
        pull(a.rankRefreshList);
        waitFor(() -> a.listAdapter.getCount() == 22);
        pull(a.rankRefreshList);
        waitFor(() -> "已经是最后一页".equals(ShadowToast.getTextOfLatestToast()));
        Intent detail = clickRow(a, lv, 0);
        assertEquals(ContentActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets the row's JSON as a string extra, whose id is 108 here.
        assertEquals(108, new JSONObject(detail.getStringExtra("data")).getInt("id"));
    }

    @Test
    public void pullingTheAppsListShowsTheRowsPastTheFirstTen() throws Exception {
        BigViewActivity a = open(2);
        waitFor(() -> a.appAdapter.getCount() == 10);
        // dataArrays[0] holds 13 apps while the adapter shows 10, so a pull adds the remaining 3
        // and ends the refresh.
        assertEquals(13, a.dataArrays[0].length());
        pull(a.appRefreshList);
        assertEquals(13, a.appAdapter.getCount());
        assertEquals(View.GONE, a.appRefreshList.getChildAt(1).getVisibility()); // refresh completed
    }

    @Test
    public void rowsOpenDetailWebPageDownloadPageAndCategoryList() throws Exception {
        BigViewActivity a = open(2);
        waitFor(() -> a.appAdapter.getCount() == 10);
        ListView lv = a.appRefreshList.getRefreshableView();
        Intent web = clickRow(a, lv, 9);
        assertEquals(WebAdActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://cms.wall.example/page.html", web.getStringExtra("url"));
        Intent detail = clickRow(a, lv, 2);
        // A detail row opens ContentActivity with state 1 and the row's JSON.
        assertEquals(1, detail.getIntExtra("state", 0));
        assertEquals(201, new JSONObject(detail.getStringExtra("data")).getInt("id"));

        row(lv, 2).findViewById(R.id.btn).performClick();
        Intent down = shadowOf(a).getNextStartedActivity();
        // The row's button opens the download page, state 4.
        assertEquals(4, down.getIntExtra("state", 0));
        row(lv, 1).findViewById(R.id.ll1).performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(ListAppActivity.class.getName(), list.getComponent().getClassName());
        // A category header (ll1) opens ListAppActivity with the category's position, ctype and
        // name.
        assertEquals(0, list.getIntExtra("pos", -1));
        assertEquals("21", list.getStringExtra("ctype"));
        assertEquals("影音播放", list.getStringExtra("name"));
    }

    @Test
    public void categoryListPagesOpensRowsAndShowsInstalledOnReturn() throws Exception {
        ActivityController<BigViewActivity> wc = Robolectric.buildActivity(BigViewActivity.class,
                new Intent().putExtra("state", 1)).setup();
        BigViewActivity wall = wc.get();
        waitFor(() -> wall.gameAdapter.getCount() == 7);
        ListView games = wall.gameRefreshList.getRefreshableView();
        row(games, 1).findViewById(R.id.ll1).performClick();
        ActivityController<ListAppActivity> c = Robolectric.buildActivity(ListAppActivity.class,
                shadowOf(wall).getNextStartedActivity()).setup();
        ListAppActivity a = c.get();
        assertEquals("休闲益智", ((TextView) a.findViewById(R.id.bottomiv)).getText().toString());
        waitFor(() -> a.adapter.getCount() == 10);
        pull(a.refreshList);
        // The category has 11 apps: 10 on the first page, 1 after a pull, then the last-page
        // toast.
        waitFor(() -> a.adapter.getCount() == 11);
        pull(a.refreshList);
        waitFor(() -> "已经是最后一页".equals(ShadowToast.getTextOfLatestToast()));

        ListView lv = a.refreshList.getRefreshableView();
        lv.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(101, new JSONObject(clickRow(a, lv, 0).getStringExtra("data")).getInt("id"));
        // The button reads 下载 until an apk file exists for the row's dlurl; pausing and resuming
        // re-marks the rows, and it then reads 安装.
        assertEquals("下载", text(row(lv, 0), R.id.btn));
        installed(a.allData.getJSONObject(0).getString("dlurl"));
        c.pause().resume();
        waitFor(() -> "安装".equals(text(row(lv, 0), R.id.btn)));

        // the wall's ranking tab re-marks its rows on return too
        wall.tabViews[2].performClick();
        waitFor(() -> wall.listAdapter.getCount() == 10);
        installed(wall.rankData.getJSONObject(0).getString("dlurl"));
        queue(wall, wall.rankData.getJSONObject(2).getString("dlurl"), wall.rankData.getJSONObject(2).getInt("id"));
        ListView ranking = wall.rankRefreshList.getRefreshableView();
        assertEquals("下载", text(row(ranking, 0), R.id.btn));
        wc.pause().resume();
        // Row 0 has its apk file and row 2 is queued, so after the resume they read 安装 and 下载中.
        waitFor(() -> "安装".equals(text(row(ranking, 0), R.id.btn)) && "下载中".equals(text(row(ranking, 2), R.id.btn)));
    }

    @Test
    public void categoryListShowsTheErrorViewOnARejectedReply() throws Exception {
        BigViewActivity wall = open(1);
        waitFor(() -> wall.gameAdapter.getCount() == 7);
        row(wall.gameRefreshList.getRefreshableView(), 1).findViewById(R.id.ll1).performClick();
        File empty = File.createTempFile("nolists", ".json"); // the server answers 9999
        Files.write(empty.toPath(), "{}".getBytes());
        server.stop();
        // The restarted server may use another port, so proxyPort is set again before the list
        // loads.
        server = AdServer.start(0, empty);
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        ListAppActivity a = Robolectric.buildActivity(ListAppActivity.class, shadowOf(wall).getNextStartedActivity()).setup().get();
        // On the rejected reply the error view is attached to the root layout and the loading view
        // removed.
        waitFor(() -> a.errorView.getParent() == a.rootLayout);
        assertNull(a.loadingView.getParent());
    }

    private static void installed(String dlurl) throws Exception {
        // Empty file at the apk cache path named by the MD5 of dlurl, the file whose presence
        // marks a row as installable.
        File apk = new File(ToolUtil.getSDPath() + Parameter.cache_apk + YuMd5.stringToMD5(dlurl) + ".apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
    }

    private static void queue(Activity a, String dlurl, int id) {
        Downloader.downloads = true; // a download runs, so this one only queues
        new Downloader(a).ShowDialogDown(dlurl, "", id, "b");
        // downloads is static, so it is reset to keep later code from seeing a running download.
        Downloader.downloads = false;
    }

    @Test
    public void markInstallStatusStopsAtARowWithoutDlurl() throws Exception {
        installed("http://x/a.apk");
        queue(Robolectric.buildActivity(Activity.class).get(), "http://x/b.apk", 9002);
        JSONArray rows = new JSONArray("[{dlurl:'http://x/a.apk',id:9001},{dlurl:'http://x/b.apk',id:9002},"
                + "{dlurl:'http://x/c.apk',id:9003},{id:9004},{dlurl:'http://x/e.apk',id:9005}]");
        ListAppActivity.markInstallStatus(rows);
        // Types expected: 2 for the row with an apk file, 3 for the queued one, 4 for the third;
        // -1 (optInt's default, no type set) both for the row without dlurl and for the row after
        // it, since marking stops there.
        assertEquals("2 3 4 -1 -1", rows.getJSONObject(0).optInt("type", -1) + " " + rows.getJSONObject(1).optInt("type", -1)
                + " " + rows.getJSONObject(2).optInt("type", -1) + " " + rows.getJSONObject(3).optInt("type", -1)
                + " " + rows.getJSONObject(4).optInt("type", -1));
    }

    @Test
    public void failedLoadShowsTheErrorView() throws Exception {
        server.stop();
        // Null keeps stopServer from stopping it again.
        server = null;
        BigViewActivity a = open(1);
        // The failed games load attaches errorViews[1] to the static rlgame, removes the loading
        // view and leaves the adapter empty.
        waitFor(() -> a.errorViews[1].getParent() == BigViewActivity.rlgame);
        assertNull(a.loadViews[1].getParent());
        assertEquals(0, a.gameAdapter.getCount());
    }
}
