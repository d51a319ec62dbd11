package com.pm.window.adapter;

import com.pm.window.tool.ImageLoad;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads the icons of one page of rows; each finished icon refreshes the adapter.
 */
final class ListIconLoader implements Runnable {
    private ListAdapter adapter;
    private final JSONArray items;

    ListIconLoader(ListAdapter adapter, JSONArray array) {
        this.adapter = adapter;
        items = array;
    }

    @Override
    public final void run() {
        // A row that fails is logged and skipped, and the rest still load.
        for (int i = 0; i < items.length(); i++) {
            try {
                new ImageLoad().setImageLoad(items.getJSONObject(i).getString("icon"), adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
