/*
 * Checks the "juziwall" JavaScript bridge that WebAdActivity adds to its web view, calling its
 * methods from Java. The phone permission, device id and an installed package with a dated apk are
 * set up before the activity is created, so the bridge sees them. The test then checks the device
 * answers, a toast from a background thread, a static count, the intents started and finishing.
 */
package com.pm.window.url;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pm.window.main.BigViewActivity;
import com.pm.window.main.WebAdActivity;

import java.io.File;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JuZiUrlTest {
    @Test
    public void bridgeAnswersFromDeviceAndOpensPages() throws Exception {
        // Built without setup, so the shadows can be configured before onCreate runs.
        ActivityController<WebAdActivity> c = Robolectric.buildActivity(WebAdActivity.class,
                new Intent().putExtra("url", "http://cms.wall.example/page.html"));
        WebAdActivity a = c.get();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(a.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        File apk = File.createTempFile("other", ".apk");
        // A fixed modification time. The expected value below formats it with the same pattern in
        // the default time zone.
        apk.setLastModified(1700000000000L);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.versionName = "2.1";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(a.getPackageManager()).installPackage(other);
        c.setup();
        // Relies on the layout order: the content view's first child holds the web view as its own
        // first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        JuZiUrl j = (JuZiUrl) shadowOf((WebView) root.getChildAt(0)).getJavascriptInterface("juziwall");
        assertEquals("356938035643809", j.getImei());
        assertEquals("demo-app-key", j.getAppk()); // the manifest's key and channel
        assertEquals("demo", j.getMkt());
        assertTrue(j.getPackagename("com.example.other"));
        assertEquals("2.1", j.getPackageVersion("com.example.other"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(1700000000000L)),
                j.getPackageTime("com.example.other"));
        // Calls from page script arrive off the main thread. Joining and then idling the main
        // looper lets the posted toast show.
        Thread t = new Thread(() -> j.tostShow("hi")); // the page's script runs off the main thread
        t.start();
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        j.update_juzi(7);
        assertEquals(7, BigViewActivity.JUZI);
        // The download page is started with state 4 and a JSON "data" extra carrying the id.
        j.toDownPage(103, "数独大师", "icon.png");
        Intent down = shadowOf(a).getNextStartedActivity();
        assertEquals(4, down.getIntExtra("state", 0));
        assertEquals(103, new org.json.JSONObject(down.getStringExtra("data")).getInt("id"));
        j.toContentPage(102);
        assertEquals(102, shadowOf(a).getNextStartedActivity().getIntExtra("aid", 0));
        // Closing from the bridge finishes the hosting activity.
        j.closeWebview();
        assertTrue(a.isFinishing());
    }
}
