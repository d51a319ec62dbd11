package com.pm.window.adapter;

import com.pm.window.tool.ImageLoad;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 为应用列表加载图标的线程，每次更新列表数据时启动
 * thread loading icons, started each time a new data set is given to the adapter
 */
final class AppIconLoader implements Runnable {
    private AppAdapter adapter;
    private final JSONArray items;

    /**
     * 构造函数
     * Constructor
     *
     * @param adapter 绑定的应用列表适配器 the adapter
     * @param array 此次的应用列表数据 the data set given with this update
     */
    AppIconLoader(AppAdapter adapter, JSONArray array) {
        this.adapter = adapter;
        items = array;
    }

    @Override
    public final void run() {

        // Only the data set it was started with; a row that fails is logged and skipped, and the
        // rest still load.
        for (int i = 0; i < items.length(); i++) {
            try {
                new ImageLoad().setImageLoad(items.getJSONObject(i)
                        .getString("icon"), adapter);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }

}
