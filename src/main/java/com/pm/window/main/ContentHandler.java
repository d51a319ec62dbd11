/*
 * Dispatches messages by their what code, on the thread whose looper the handler was built on: 1
 * loads the main list JSON, 2 the game detail JSON and 3 the wall JSON, through static
 * ContentActivity loaders.
 */
package com.pm.window.main;

import android.os.Handler;
import android.os.Message;

final class ContentHandler extends Handler {

    private ContentActivity activity;

    ContentHandler(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // Any other what value is ignored. Exceptions from a loader are printed rather than
            // thrown, so the looper keeps running.
            switch (msg.what) {
                case 1:
                    ContentActivity.loadMainListJson(activity);
                    break;
                case 2:
                    ContentActivity.loadGameDetailJson(activity);
                    break;
                case 3:
                    ContentActivity.loadWallJson(activity);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
