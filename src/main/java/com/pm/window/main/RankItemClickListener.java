/*
 * Turns a tapped ranking row into an Activity start whose extras carry what the chosen screen
 * needs.
 */
package com.pm.window.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * Row tap on the ranking list: jump_type 2 opens web_url in WebAdActivity, any other value the
 * row's detail in ContentActivity.
 */
final class RankItemClickListener implements AdapterView.OnItemClickListener {

    private BigViewActivity activity;

    RankItemClickListener(BigViewActivity p) {
        this.activity = p;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // position indexes rankData directly, so the list must show rankData in its own order;
            // a missing row or key throws JSONException, which the catch logs, so the tap then
            // does nothing.
            JSONObject row = this.activity.rankData.getJSONObject(position);
            Intent intent;
            Bundle bundle = new Bundle();
            if (row.getInt("jump_type") == 2) {
                intent = new Intent(this.activity, WebAdActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                bundle.putString("url", row.getString("web_url"));
            } else {
                intent = new Intent(this.activity, ContentActivity.class);
                // The detail screen gets the whole row as JSON text, with sty and state both fixed
                // at 1.
                bundle.putString("data", row.toString());
                bundle.putInt("sty", 1);
                bundle.putInt("state", 1);
            }
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
