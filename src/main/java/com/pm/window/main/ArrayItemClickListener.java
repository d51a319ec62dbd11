/*
 * Handles a tap on a list row by making the JSON object at the same position in the activity's
 * wallList the current appDetail, then showing page 1.
 */
package com.pm.window.main;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;

final class ArrayItemClickListener implements AdapterView.OnItemClickListener {

    private ContentActivity activity;

    ArrayItemClickListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        try {
            // An out-of-range position or non-object entry throws JSONException, so appDetail and
            // the page stay as they were.
            activity.appDetail = activity.wallList.getJSONObject(position);
            activity.switchPage(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
