/*
 * Keeps the URL it was built with and, once ImageLoad reports the load done, hands it to an
 * IconBitmapUpdater posted to the UI thread.
 */
package com.pm.window.main;

import com.pm.window.listener.OnEndListener;

final class IconLoadListener implements OnEndListener {
    IconLoadTask parent;
    private final String iconUrl;

    IconLoadListener(IconLoadTask parent, String iconUrl) {
        this.parent = parent;
        this.iconUrl = iconUrl;
    }

    @Override
    public final void onConnectionEndListener() {
        parent.activity.runOnUiThread(new IconBitmapUpdater(this, iconUrl));
    }
}
