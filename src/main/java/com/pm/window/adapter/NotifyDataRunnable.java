/*
 * Wraps notifyDataSetChanged in a Runnable so adapters can pass it to Activity.runOnUiThread.
 */
package com.pm.window.adapter;

import android.widget.BaseAdapter;

final class NotifyDataRunnable implements Runnable {
    private BaseAdapter adapter;

    NotifyDataRunnable(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.notifyDataSetChanged();
    }
}
