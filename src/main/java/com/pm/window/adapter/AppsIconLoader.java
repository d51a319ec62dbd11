/*
 * Worker started by AppsAdapter.update. For indexes from the adapter's previousCount up to the
 * count it was given, it passes each type-0 row's icon key to ImageLoad with the adapter as
 * listener. It reads adapter.items when it runs.
 */
package com.pm.window.adapter;

import com.pm.window.tool.ImageLoad;

import org.json.JSONException;

final class AppsIconLoader implements Runnable {
    private AppsAdapter adapter;
    private final int count;

    AppsIconLoader(AppsAdapter adapter, int c) {
        this.adapter = adapter;
        count = c;
    }

    @Override
    public final void run() {
        for (int i = adapter.previousCount; i < count; i++) {
            try {
                if (adapter.items.getJSONObject(i).getInt("type") == 0) {
                    new ImageLoad().setImageLoad(adapter.items.getJSONObject(i)
                            .getString("icon"), adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
