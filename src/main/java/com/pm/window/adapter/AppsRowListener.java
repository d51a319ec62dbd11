package com.pm.window.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pm.window.main.ListAppActivity;

import org.json.JSONObject;

/**
 * A category header's tap: opens that category's list. pos is the adapter's mode (0 apps, 1
 * games), ctype the category id and name its title.
 */
final class AppsRowListener implements View.OnClickListener {
    private AppsAdapter adapter;
    private final JSONObject jsonObject;

    AppsRowListener(AppsAdapter adapter, JSONObject obj) {
        this.adapter = adapter;
        jsonObject = obj;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent(adapter.context, ListAppActivity.class);
        Bundle b = new Bundle();
        b.putInt("pos", adapter.mode);
        b.putString("ctype", jsonObject.optString("ctype"));
        b.putString("name", jsonObject.optString("ctypename"));
        i.putExtras(b);
        adapter.context.startActivity(i);
    }
}
