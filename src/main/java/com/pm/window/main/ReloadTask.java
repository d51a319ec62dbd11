/*
 * Fetches the app detail off the UI thread, then posts ReloadUiTask so the result is shown on the
 * UI thread.
 */
package com.pm.window.main;

final class ReloadTask implements Runnable {
    final ContentActivity activity;

    ReloadTask(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ContentActivity.fetchAppDetail(activity);
        activity.runOnUiThread(new ReloadUiTask(this));
    }
}
