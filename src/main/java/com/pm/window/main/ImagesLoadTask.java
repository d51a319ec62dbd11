/*
 * Background job that hands each image URL to a new ImageLoad, passing every one the activity's
 * shared endListener rather than a per-image listener.
 */
package com.pm.window.main;

import com.pm.window.tool.ImageLoad;

final class ImagesLoadTask implements Runnable {
    private ContentActivity activity;
    private final String[] imageUrls;

    ImagesLoadTask(ContentActivity activity, String[] imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public final void run() {
        for (int i = 0; i < imageUrls.length; i++) {
            new ImageLoad().setImageLoad(imageUrls[i], activity.endListener);
        }
    }
}
