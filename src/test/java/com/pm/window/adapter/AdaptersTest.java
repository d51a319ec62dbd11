/*
 * Builds row views straight from two list adapters. ToolAdapter lists six tools whose icons follow
 * the WiFi, sound and mobile-data state set through Robolectric's system-service shadows.
 * DownUserAdapter lists rows of names and what each won, filled from JSON arrays. setUp gives
 * BigViewActivity's static res a JuZiRes built on the application before any adapter is made.
 */
package com.pm.window.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtefen.fitnesscoach.R;
import com.pm.window.main.BigViewActivity;
import com.pm.window.tool.JuZiRes;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BigViewActivity.res = new JuZiRes(app);
    }

    private static int icon(View v) {
        // Resource id the row icon's drawable was created from.
        return shadowOf(((ImageView) v.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void toolAdapterShowsSixToolsWithWifiOnOrOff() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        ToolAdapter adapter = new ToolAdapter(app);
        assertEquals(6, adapter.getCount());
        wifi.setWifiEnabled(true);
        // The row is built with WiFi on and then passed back as convertView, so the second getView
        // must update the icon in the reused view.
        View row = adapter.getView(0, null, null);
        assertEquals(R.drawable.juzipm_icon_hover_wifi, icon(row));
        wifi.setWifiEnabled(false);
        assertEquals(R.drawable.juzipm_icon_link_wifi, icon(adapter.getView(0, row, null)));
        assertEquals(R.drawable.juzipm_icon_hover_sound, icon(adapter.getView(3, null, null)));
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        // Registers this same manager for the default data subscription, so a TelephonyManager
        // asked for that subscription reports the data-enabled flag set next.
        shadowOf(phone).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), phone);
        shadowOf(phone).setDataEnabled(true);
        assertEquals(R.drawable.juzipm_icon_hover_data, icon(adapter.getView(1, null, null)));
    }

    @Test
    public void downUserAdapterShowsEachNameWithWhatTheyWon() throws Exception {
        DownUserAdapter adapter = new DownUserAdapter(app);
        // org.json accepts the unquoted keys and single quotes. update fills one row and
        // update_add appends a second, giving a count of 2.
        adapter.update(new JSONArray("[{name:'小明',win:'10桔子'}]"));
        adapter.update_add(new JSONArray("[{name:'小红',win:'话费5元'}]"));
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, null);
        // The name is expected in textView3 and the prize in textView2.
        assertEquals("小红", ((TextView) row.findViewById(R.id.textView3)).getText().toString());
        assertEquals("话费5元", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
    }
}
