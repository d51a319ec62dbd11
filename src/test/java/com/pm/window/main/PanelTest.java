/*
 * Tests the panel SDKMainPmActivity against an AdServer: its opening animation, memory dial, title
 * and guide, the wall rows with their badges, row and button targets, the statistics sent to the
 * server, the cached wall, and cache clearing on close. setUp starts the server, copies everything
 * printed to System.out into serverLog so tests can search the requests the server printed, and
 * sets the memory so a quarter is free. open() creates the activity, keeps its opening animation,
 * runs the rest of the lifecycle and waits for 8 wall rows. Values saved through Rms persist
 * across opens and are read back by key.
 */
package com.pm.window.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.pm.window.tool.Downloader;
import com.pm.window.tool.Parameter;
import com.pm.window.tool.Rms;
import com.pm.window.tool.ToolUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class PanelTest {
	/**
	 * Static because the tee stream writes into it; reset in each setUp so one test's requests
	 * cannot satisfy another's search.
	 */
	private static final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
	/**
	 * The real standard output, written through by the tee and restored in tearDown.
	 */
	private static final PrintStream stdout = System.out;
	private AdServer server;
	private ActivityController<SDKMainPmActivity> controller;
	private SDKMainPmActivity a;
	private Animation opening;

	@Before
	public void setUp() throws Exception {
		serve("stubs/server/data/apps.json");
		serverLog.reset();
		// Every byte goes both to the real stdout and to serverLog; autoflush is on.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				stdout.write(b);
				serverLog.write(b);
			}
		}, true));
		// the device: a quarter of the memory (the panel reads the total from /proc/meminfo) is free
		BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"));
		// The second whitespace-separated field of the first line is the size in kB, and << 10
		// turns it into bytes: 16318464 kB becomes 16318464 * 1024.
		long total = Long.parseLong(r.readLine().split("\\s+")[1]) << 10;
		r.close();
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// A quarter free means 75% in use, which the dial checks accept within 1.
		mi.availMem = total / 4;
		mi.totalMem = total;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
	}

	/**
	 * Restarts the server on the given data and points the proxy at its port.
	 */
	private void serve(String data) throws Exception {
		if (server != null) {
			server.stop();
		}
		server = AdServer.start(0, new File(data));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void tearDown() {
		System.setOut(stdout);
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 1000 tries, each sleeping 20 ms and moving the looper clock 100 ms, so delayed
		// work such as the dial's animation can finish.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(done.getAsBoolean());
	}

	private void open() throws InterruptedException {
		controller = Robolectric.buildActivity(SDKMainPmActivity.class).create();
		a = controller.get();
		// Read just after create, before start and resume run.
		opening = a.rootView.getAnimation();
		controller.start().resume().visible();
		waitFor(() -> a.adapter.getCount() == 8 && a.wallJson != null);
	}

	private View row(int position) {
		ListView list = (ListView) a.findViewById(id("listView1"));
		// Builds a fresh row from the adapter with no convertView, so it shows the adapter's
		// current data rather than the row on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private int id(String name) {
		// Resolves a view id by name at run time; 0 if no such id exists.
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	private Intent tap(String name) {
		a.findViewById(id(name)).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	private Intent tapRow(int position) {
		ListView list = (ListView) a.findViewById(id("listView1"));
		list.performItemClick(row(position), position, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	private static String target(Intent i) {
		String c = i.getComponent().getClassName();
		StringBuilder s = new StringBuilder(c.substring(c.lastIndexOf('.') + 1));
		// Extras are listed sorted by key, giving strings such as "ContentActivity aid=101
		// state=3"; the intent must carry extras.
		for (String k : new TreeSet<>(i.getExtras().keySet())) {
			s.append(' ').append(k).append('=').append(i.getExtras().get(k));
		}
		return s.toString();
	}

	// the panel opens scaling in, the dial shows the memory in use, the title the orange count,
	// the guide shows until tapped and not again
	@Test
	public void opensWithDialTitleAndGuideOnce() throws Exception {
		open();
		assertTrue(opening instanceof ScaleAnimation);
		// displayPercent is read by reflection, as the dial offers no getter for it.
		int shown = (Integer) ReflectionHelpers.getField(a.watchView, "displayPercent");
		assertTrue("dial " + shown, Math.abs(shown - 75) <= 1);
		assertEquals("120桔子", a.titleView.getText().toString());
		assertEquals(View.VISIBLE, a.leadView.getVisibility());
		a.leadView.performClick();
		assertEquals(View.GONE, a.leadView.getVisibility());
		controller.pause().stop().destroy();
		open();
		assertEquals(View.GONE, a.leadView.getVisibility());
	}

	// where sizes are written with a decimal comma, the dial still reads them
	@Test
	@Config(qualifiers = "de")
	public void dialReadsSizesWithADecimalComma() throws Exception {
		open();
		int shown = (Integer) ReflectionHelpers.getField(a.watchView, "displayPercent");
		assertTrue("dial " + shown, Math.abs(shown - 75) <= 1);
		tap("imageView2");
		waitFor(() -> !a.watchView.isMove());
		assertEquals(3, a.watchView.getState());
	}

	// the wall's rows with their type icons and red dots, the badges, and the cache of the wall
	@Test
	public void showsTheWallFromTheServer() throws Exception {
		open();
		View first = row(0);
		assertEquals("热门游戏", ((TextView) first.findViewById(id("textView1"))).getText().toString());
		assertEquals(a.getResources().getIdentifier("juzipm_icon_game", "drawable", a.getPackageName()),
				shadowOf(((android.widget.ImageView) first.findViewById(id("imageView1"))).getDrawable()).getCreatedFromResId());
		// The first row shows the red dot and the second does not.
		assertEquals(View.VISIBLE, first.findViewById(id("imageView2")).getVisibility());
		assertEquals(View.INVISIBLE, row(1).findViewById(id("imageView2")).getVisibility());
		assertEquals("6", a.appBadgeView.getText().toString());
		assertEquals("13", a.gameBadgeView.getText().toString());
		assertEquals(View.VISIBLE, a.gameBadgeView.getVisibility());
		assertTrue(new Rms(a).loadUser("new_wall").contains("热门游戏"));
	}

	// each etype goes where PanelItemClickListener says; the reports reach the server
	@Test
	public void rowTapsOpenTheirTargets() throws Exception {
		open();
		assertEquals("BigViewActivity state=1", target(tapRow(0)));
		assertEquals("BigViewActivity state=2", target(tapRow(1)));
		assertEquals("ContentActivity aid=101 state=3", target(tapRow(2)));
		assertEquals("WebAdActivity url=http://cms.wall.example/page.html", target(tapRow(3)));
		assertEquals("WebAdActivity url=http://cms.wall.example/Reg/adIndex?adid=586", target(tapRow(7)));
		waitFor(() -> serverLog.toString().contains("SendClick") && serverLog.toString().contains("\"adid\":586"));
		assertTrue(serverLog.toString().contains("\"adid\":101"));
		// Taps on positions 0, 1, 2, 3 and 7 are recorded as 1, 2, 3, 4 and 8, one above each
		// position.
		assertEquals("null,1,2,3,4,8", new Rms(a).loadUser("event_new"));
		// a seen red row loses its dot
		assertEquals(View.INVISIBLE, row(0).findViewById(id("imageView2")).getVisibility());
	}

	// an installed app's row launches it, and its click is still reported
	@Test
	public void installedAppRowLaunchesTheApp() throws Exception {
		ComponentName app = new ComponentName("com.example.xiaochu", "com.example.xiaochu.Main");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(app);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registers a launcher activity for the package of the row at position 2, so tapping it
		// launches that app instead of a detail page.
		pm.addIntentFilterForActivity(app, launcher);
		open();
		assertEquals(app, tapRow(2).getComponent());
		waitFor(() -> serverLog.toString().contains("\"adid\":101"));
	}

	// clean runs the dial's animation; games, apps and the game centre open; back closes
	@Test
	public void buttonsCleanOpenAndClose() throws Exception {
		open();
		tap("imageView2");
		// State 1 while the cleaning animation runs, 3 once it stops.
		assertEquals(1, a.watchView.getState());
		waitFor(() -> !a.watchView.isMove());
		assertEquals(3, a.watchView.getState());
		// 精品游戏 opens the games tab (state 1), 必备应用 the apps tab (state 2)
		assertEquals("BigViewActivity state=1", target(tap("button2")));
		assertEquals(View.INVISIBLE, a.gameBadgeView.getVisibility());
		assertEquals("BigViewActivity state=2", target(tap("button3")));
		assertEquals("WebAdActivity url=http://cms.wall.example/Reg/adIndex?adid=586", target(tap("imageView1")));
		// Taps on imageView2, button2, button3 and imageView1 are logged in that order as 12, 13,
		// 14 and 11.
		assertEquals("null,12,13,14,11", new Rms(a).loadUser("event"));
		// Back is sent with a null event; the panel is expected to finish once its closing work
		// has run.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		waitFor(() -> a.isFinishing());
		// the games badge stays hidden until the server's count changes
		controller.pause().stop().destroy();
		open();
		assertEquals(View.INVISIBLE, a.gameBadgeView.getVisibility());
	}

	// view times are sent on close, the click logs on the next open, and the online ping runs
	@Test
	public void statisticsReachTheServer() throws Exception {
		open();
		tap("button2");
		tapRow(0);
		controller.pause().stop().destroy();
		Rms rms = new Rms(a);
		// The view times are sent on close, and the saved entry is cleared once sent.
		waitFor(() -> rms.loadUser("event_view") == null);
		assertTrue(serverLog.toString().contains("SendEventView"));
		open();
		waitFor(() -> rms.loadUser("event") == null && rms.loadUser("event_new") == null);
		// The button2 tap, logged as 13, goes out on the next open.
		assertTrue(serverLog.toString().contains("\"event\":\"null,13\""));
		// The refresh task is run directly so the online ping goes out now.
		a.countOut.refreshTask.run();
		waitFor(() -> serverLog.toString().contains("UserPconnect"));
		assertEquals(1, a.countOut.counter.pingCount);
	}

	// a reply other than 0000 gives no wall: the panel keeps the one cached from the last open
	@Test
	public void failedLoadKeepsTheCachedWall() throws Exception {
		open();
		JSONObject cached = a.wallJson;
		File bad = Files.createTempFile("nohome", ".json").toFile();
		FileWriter w = new FileWriter(bad);
		w.write("{\"games\":[],\"apps\":[]}");
		w.close();
		serve(bad.getPath());
		// loadWall gives null for this reply.
		assertNull(a.countOut.loadWall());
		new DataLoadRunnable(a).run();
		// The same cached object stays, with its 8 rows.
		assertSame(cached, a.wallJson);
		assertEquals(8, a.wallArray.length());
	}

	// the panel's close clears the caches over their size; while a download runs only its
	// .temp file stays
	@Test
	public void closeClearsCachesOverTheirSize() throws Exception {
		String sd = ToolUtil.getSDPath();
		File image = sparse(sd + Parameter.cache + "a", 60), nested = sparse(sd + Parameter.cache + "sub/b", 50);
		// Sparse files of 60 and 50 MB in the image cache, one in a subfolder, and 150 and 60 MB
		// in the apk cache, the 60 MB one a .temp file.
		File apk = sparse(sd + Parameter.cache_apk + "a.apk", 150), temp = sparse(sd + Parameter.cache_apk + "b.apk.temp", 60);
		open();
		// While downloads is set, the close must keep the .temp file; finally resets the static
		// flag even when the wait fails.
		Downloader.downloads = true;
		try {
			controller.pause().stop().destroy();
			waitFor(() -> !image.exists() && !nested.exists() && !apk.exists());
		} finally {
			Downloader.downloads = false;
		}
		assertTrue(temp.exists());
	}

	/** A file of that many MB that takes no room on disk. */
	private static File sparse(String path, int mb) throws Exception {
		File f = new File(path);
		f.getParentFile().mkdirs();
		RandomAccessFile r = new RandomAccessFile(f, "rw");
		// The long cast comes before the shift so large sizes cannot overflow int; setLength
		// extends the file without writing data.
		r.setLength((long) mb << 20);
		r.close();
		return f;
	}
}
