/*
 * Sets downloadIconView to the SD card bitmap for the current appDetail's icon. The icon is looked
 * up again here, so if appDetail changed after the fetch began, the newer app's icon is read.
 */
package com.pm.window.main;

import com.pm.window.tool.ToolUtil;

import org.json.JSONException;

final class IconFetchUiUpdater implements Runnable {
    private IconFetchListener parent;

    IconFetchUiUpdater(IconFetchListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        try {
            parent.parent.activity.downloadIconView
                    .setImageBitmap(ToolUtil.getBitmapFromSDCard(parent.parent.activity.appDetail
                            .getString("icon")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
