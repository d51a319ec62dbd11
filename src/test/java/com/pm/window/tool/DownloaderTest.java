package com.pm.window.tool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pm.window.listener.OnDownListener;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import android.app.Application;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the tool layer alone, without App starting the SDK
public class DownloaderTest {
	private static final String HOST = "http://cms.wall.example/";
	private AdServer server;
	private File dir;
	private Activity activity;
	private final List<String> events = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		Downloader.downlist.clear(); // a failed download stays listed (the given flow)
		dir = Files.createTempDirectory("apks").toFile();
		Files.write(new File(dir, "data.json").toPath(), "{}".getBytes());
		Files.write(new File(dir, "a.apk").toPath(), new byte[300 * 1024]);
		Files.write(new File(dir, "b.apk").toPath(), "second apk".getBytes());
		server = AdServer.start(0, new File(dir, "data.json"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private Downloader downloader() {
		Downloader d = new Downloader(activity);
		d.setOnDownListener(new OnDownListener() {
			public void onStarListener(int id) { events.add("start" + id); }
			public void onIngListener(int id, int percent) { }
			public void onEndListener(int id) { events.add("end" + id); }
			public void onErrorListener(int id) { events.add("error" + id); }
			public void onSDErrorListener(int id) { events.add("sd" + id); }
		});
		return d;
	}

	private void waitFor(String event) throws InterruptedException {
		for (int i = 0; i < 500 && !events.contains(event); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(events + " lacks " + event, events.contains(event));
	}

	private String notificationText(int id) {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(id).extras.getString("android.text");
	}

	@Test
	public void secondDownloadQueuesThenRunsAndOpensInstaller() throws Exception {
		String a = HOST + "a.apk", b = HOST + "b.apk";
		Downloader d = downloader();
		d.ShowDialogDown(a, YuMd5.md5sum(new File(dir, "a.apk").getPath()), 11, "A");
		d.ShowDialogDown(b, YuMd5.md5sum(new File(dir, "b.apk").getPath()), 12, "B");
		assertTrue(ToolUtil.isdowning(12));
		waitFor("end12");
		assertEquals("[start11, end11, start12, end12]", events.toString());
		assertTrue(ToolUtil.isappexists(a) && ToolUtil.isappexists(b));
		assertFalse(ToolUtil.isdowning(11) || ToolUtil.isdowning(12));
		assertEquals("下载完成", notificationText(12));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file", install.getData().getScheme());
	}

	@Test
	public void wrongMd5FailsAndKeepsNoApk() throws Exception {
		String b = HOST + "b.apk";
		downloader().ShowDialogDown(b, "123456789abcdef", 21, "B");
		waitFor("error21");
		assertFalse(ToolUtil.isappexists(b));
		assertEquals("网络异常，下载失败", notificationText(21));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
