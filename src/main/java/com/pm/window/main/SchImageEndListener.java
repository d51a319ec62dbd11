/*
 * Once an image load ends, posts SchImageUpdater to the UI thread. If the activity is finishing,
 * nothing is done.
 */
package com.pm.window.main;

import com.pm.window.listener.OnEndListener;

final class SchImageEndListener implements OnEndListener {
    ContentActivity activity;

    SchImageEndListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConnectionEndListener() {
        if (activity.isFinishing())
            return;
        activity.runOnUiThread(new SchImageUpdater(this));
    }
}
