/*
 * Mirrors download callbacks onto the detail page's progress bar and status text. Start, progress
 * and end events act only when their id matches the id field of the app in appDetail, so events
 * for other downloads leave the page alone. Error and storage-full events skip that check and show
 * on whatever app is displayed, as long as the activity isn't finishing and statusView exists.
 */
package com.pm.window.main;

import com.pm.window.listener.OnDownListener;

final class DownloadProgressListener implements OnDownListener {

    private ContentActivity activity;

    DownloadProgressListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEndListener(int id) {
        // With no app chosen yet there is nothing to update.
        if (activity.appDetail == null)
            return;
        try {
            if (activity.appDetail.getInt("id") == id) {
                if (activity.progressBar != null) {
                    // The bar is forced to full; the completion text is set only while the status
                    // view reports itself focusable.
                    activity.progressBar.setProgress(100);
                    if (activity.statusView.isFocusable()) {
                        activity.statusView.setText("下載完成");
                    }                    
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onErrorListener(int id) {
        if (activity.isFinishing() || activity.statusView == null)
            return;
        activity.statusView.setText("下载失败");
        // The colour is ARGB, so the leading 0xFF makes it fully opaque. The progress callbacks
        // here change only the text, not this colour.
        activity.statusView.setTextColor(0xFFFF3366);
    }

    @Override
    public final void onIngListener(int id, int number) {
        if (activity.appDetail == null) {
            return;
        }
        try {
            if (activity.appDetail.getInt("id") == id) {
                if (activity.progressBar != null) {
                    // number goes straight onto the bar, which onStarListener set to a max of 100,
                    // so it reads as a percentage.
                    activity.progressBar.setProgress(number);
                    activity.statusView.setText("正在下载");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSDErrorListener(int id) {
        if (activity.isFinishing() || activity.statusView == null)
            return;
        activity.statusView.setText("SD卡空间不足");
        activity.statusView.setTextColor(0xFFFF3366);
    }

    @Override
    public final void onStarListener(int id) {
        if (activity.appDetail == null) {
            return;
        }
        try {
            if (activity.appDetail.getInt("id") == id) {
                if (activity.progressBar != null) {
                    // Resets the bar to an empty 0-of-100 state before progress events arrive.
                    activity.progressBar.setMax(100);
                    activity.progressBar.setProgress(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
