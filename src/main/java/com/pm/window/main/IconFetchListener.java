/*
 * When the icon load ends, posts an IconFetchUiUpdater to the activity's UI thread so the view is
 * changed there.
 */
package com.pm.window.main;

import com.pm.window.listener.OnEndListener;

final class IconFetchListener implements OnEndListener {

    IconFetchTask parent;

    IconFetchListener(IconFetchTask parent) {
        this.parent = parent;
    }

    @Override
    public final void onConnectionEndListener() {
        parent.activity.runOnUiThread(new IconFetchUiUpdater(this));
    }
}
