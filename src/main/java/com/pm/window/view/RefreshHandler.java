/*
 * Handler that invalidates its WatchView for each message, so the animation thread can request
 * redraws on the handler's thread.
 */
package com.pm.window.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class RefreshHandler extends Handler {
    private WatchView watchView;

    RefreshHandler(WatchView watchView) {
        this.watchView = watchView;
    }

    @Override
    public final void handleMessage(Message msg) {
        Log.i("icer", "handleMessage()");
        watchView.invalidate();
    }
}
