package com.pm.window.adapter;

/**
 * Runs notifyDataSetChanged on the UI thread when posted from onConnectionEndListener.
 */
final class NotifyDataRunnable implements Runnable {
    private AppAdapter adapter;

    NotifyDataRunnable(AppAdapter apter) {
        adapter = apter;
    }

    @Override
    public final void run() {
        adapter.notifyDataSetChanged();
    }
}
