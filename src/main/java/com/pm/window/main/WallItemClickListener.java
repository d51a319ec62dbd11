/*
 * Like the array list click, but the tapped row's app comes from the data array inside
 * downloadUrlInfo; that object becomes appDetail and page 1 is shown.
 */
package com.pm.window.main;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;

final class WallItemClickListener implements AdapterView.OnItemClickListener {

    private ContentActivity activity;

    WallItemClickListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        try {
            // A missing data key or an out-of-range position throws JSONException, caught below,
            // so appDetail and the page stay unchanged.
            activity.appDetail = activity.downloadUrlInfo.getJSONArray("data")
                    .getJSONObject(position);
            activity.switchPage(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
