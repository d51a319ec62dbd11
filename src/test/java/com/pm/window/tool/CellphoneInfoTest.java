package com.pm.window.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.annotation.Config;
import android.app.Application;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the tool layer alone, without App starting the SDK
public class CellphoneInfoTest {
	@Test
	public void keyAndChannelComeFromManifestMetaData() {
		CellphoneInfo info = new CellphoneInfo(RuntimeEnvironment.getApplication(), true);
		assertEquals("demo-app-key", info.getAppk());
		assertEquals("demo", info.getMkt());
	}
}
