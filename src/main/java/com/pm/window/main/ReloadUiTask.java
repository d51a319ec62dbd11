/*
 * Drops the loading view, then either adds a newly inflated error view when no app detail was
 * fetched or shows page 1.
 */
package com.pm.window.main;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;

final class ReloadUiTask implements Runnable {
    private ReloadTask parent;

    ReloadUiTask(ReloadTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        ((RelativeLayout) parent.activity.contentView)
                .removeView(parent.activity.loadingView);
        // contentView is cast to RelativeLayout here and above, so any other type throws
        // ClassCastException.
        if (parent.activity.appDetail == null) {
            ((RelativeLayout) parent.activity.contentView)
                    .addView(LayoutInflater
                    .from(parent.activity.context)
                    .inflate(
                            BigViewActivity.res.getLayoutId("juzipm_errorview"), null));
        } else {
            parent.activity.switchPage(1);
        }
    }
}
