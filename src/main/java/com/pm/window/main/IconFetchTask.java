/*
 * Background job that starts loading the current appDetail's icon URL through ImageLoad. An
 * IconFetchListener later shows it in downloadIconView; a missing icon field only prints the
 * error.
 */
package com.pm.window.main;

import com.pm.window.tool.ImageLoad;

import org.json.JSONException;

final class IconFetchTask implements Runnable {

    final ContentActivity activity;

    IconFetchTask(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            new ImageLoad().setImageLoad(activity.appDetail.getString("icon"),
                    new IconFetchListener(this));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
