package com.pm.window.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class LoadDateServiceTest {
	private AdServer server;

	@Before
	public void startServer() throws Exception {
		server = AdServer.start(0, new File("stubs/server/data/apps.json"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void postDataReturnsTheServersJsonThroughSoap() throws Exception {
		// The category list's second page: the eleventh app of category 11.
		String reply = new LoadDateService().postData("GetOneTypeAd", "{\"ctype\":\"11\",\"page\":2,\"appname\":\"<&>\"}");
		JSONObject json = new JSONObject(reply);
		assertEquals("0000", json.getString("code"));
		JSONArray data = json.getJSONObject("wall").getJSONArray("data");
		assertEquals(1, data.length());
		assertEquals(11, data.getJSONObject(0).getInt("ctype"));
	}

	@Test
	public void postDataReturnsNullWhenTheServerIsDown() {
		server.stop();
		server = null;
		assertNull(new LoadDateService().postData("GetAdTypeList", "{\"tabid\":5}"));
	}
}
