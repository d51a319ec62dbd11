/*
 * Splits the current app's sch string on commas and shows the first two entries, as bitmaps read
 * from the SD card, in the two screenshot views.
 */
package com.pm.window.main;

import com.pm.window.tool.ToolUtil;

final class SchImageUpdater implements Runnable {

    private SchImageEndListener parent;

    SchImageUpdater(SchImageEndListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        try {
            String[] sch;
            // Example: a sch value of "a,b,c" gives three parts, of which only a and b are used.
            // With a single part the second view is left as it was.
            sch = parent.activity.appDetail.getString("sch").split(
                    ",");
            parent.activity.screenshot1Bitmap = ToolUtil
                    .getBitmapFromSDCard(sch[0]);
            // Bitmaps are kept in activity fields as well as set on the views. A null bitmap
            // leaves the view's current image in place.
            if (parent.activity.screenshot1Bitmap != null) {
                parent.activity.screenshot1View
                        .setImageBitmap(parent.activity.screenshot1Bitmap);
            }
            if (sch.length > 1) {
                parent.activity.screenshot2Bitmap = ToolUtil
                        .getBitmapFromSDCard(sch[1]);
                if (parent.activity.screenshot2Bitmap != null) {
                    parent.activity.screenshot2View.setImageBitmap(
                            parent.activity.screenshot2Bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
