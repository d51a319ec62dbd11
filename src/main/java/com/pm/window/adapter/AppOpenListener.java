/*
 * Click handler for a row's button that opens ContentActivity, passing 4 under "state" and the
 * row's JSON as a string under "data".
 */
package com.pm.window.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pm.window.main.ContentActivity;

import org.json.JSONObject;

final class AppOpenListener implements View.OnClickListener {
    private Context context;
    private final JSONObject jsonObject;

    AppOpenListener(Context c, JSONObject obj) {
        context = c;
        jsonObject = obj;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent(context, ContentActivity.class);
        // NEW_TASK allows starting from a non-Activity context; SINGLE_TOP reuses the activity if
        // it is already on top.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle b = new Bundle();
        b.putInt("state", 4);
        b.putString("data", jsonObject.toString());
        i.putExtras(b);
        context.startActivity(i);
    }

}
