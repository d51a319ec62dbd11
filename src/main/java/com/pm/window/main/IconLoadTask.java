/*
 * Background job that first loads the current app's icon with its own listener, then queues each
 * extra image URL with the activity's shared endListener.
 */
package com.pm.window.main;

import com.pm.window.tool.ImageLoad;

final class IconLoadTask implements Runnable {
    final ContentActivity activity;
    private final String[] imageUrls;

    IconLoadTask(ContentActivity activity, String[] imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public final void run() {
        try {
            final String url = activity.appDetail.getString("icon");
            new ImageLoad().setImageLoad(url, new IconLoadListener(this, url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loop still runs when the icon step fails, because that failure is caught above; a
        // null imageUrls array throws here.
        for (int i = 0; i < imageUrls.length; i++) {
            new ImageLoad().setImageLoad(imageUrls[i], activity.endListener);
        }
    }
}
