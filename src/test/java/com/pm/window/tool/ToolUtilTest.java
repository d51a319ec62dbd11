package com.pm.window.tool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolUtilTest {
	@Test
	public void showTipFromWorkerThreadShowsOnMainThread() throws Exception {
		Thread t = new Thread(() -> ToolUtil.showTip(RuntimeEnvironment.getApplication(), "已经是最后一页"));
		t.start();
		t.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteFileTmpSparesTheRunningDownload() throws Exception {
		File dir = new File(ToolUtil.getSDPath() + Parameter.cache_apk);
		dir.mkdirs();
		File done = new File(dir, "a.apk"), running = new File(dir, "b.apk.temp");
		assertTrue(done.createNewFile() && running.createNewFile());
		ToolUtil.DeleteFile_tmp(dir);
		assertFalse(done.exists());
		assertTrue(running.exists());
		ToolUtil.DeleteFile(dir);
		assertFalse(dir.exists());
	}
}
