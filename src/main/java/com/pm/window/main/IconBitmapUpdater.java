/*
 * Runs on the UI thread after an icon load finishes, putting the bitmap read from the SD card for
 * the given path into the activity's iconView.
 */
package com.pm.window.main;

import com.pm.window.tool.ToolUtil;

final class IconBitmapUpdater implements Runnable {
    private IconLoadListener parent;
    private final String bitmapPath;

    IconBitmapUpdater(IconLoadListener parent, String bitmapPath) {
        this.parent = parent;
        this.bitmapPath = bitmapPath;
    }

    @Override
    public final void run() {
        parent.parent.activity.iconView.setImageBitmap(ToolUtil
                .getBitmapFromSDCard(bitmapPath));
    }
}
