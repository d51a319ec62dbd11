package com.pm.window.adapter;

import com.pm.window.tool.ImageLoad;

import org.json.JSONException;

/**
 * 为应用列表加载图标的线程，每次更新列表数据时启动
 * thread loading icons, started each time a new data set is given to the adapter
 */
final class AppIconLoader implements Runnable {
    private AppAdapter adapter;

    /**
     * 构造函数
     * Constructor
     *
     * @param apter 绑定的应用列表适配器 the adapter
     */
    AppIconLoader(AppAdapter apter) {
        adapter = apter;
    }

    @Override
    public final void run() {

        // adapter.items is read again on each pass. A row that fails is logged and skipped, and
        // the rest still load.
        for (int i = 0; i < adapter.items.length(); i++) {
            try {
                new ImageLoad().setImageLoad(adapter.items.getJSONObject(i)
                        .getString("icon"), adapter);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }

}
