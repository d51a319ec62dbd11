/*
 * Click handler for the floating small window. It hides the window, then opens the main activity,
 * reusing it if it is already on top. NEW_TASK is set because the start can come from a
 * non-activity context such as the service.
 */
package com.pm.window.view;

import android.content.Intent;
import android.view.View;

import com.pm.window.main.SDKMainPmActivity;

final class SmallViewClickListener implements View.OnClickListener {
    private WindowSmallView smallView;

    SmallViewClickListener(WindowSmallView windowSmallView) {
        smallView = windowSmallView;
    }

    @Override
    public final void onClick(View view) {
        MyWindowManager.gone(smallView.context);
        Intent intent = new Intent(this.smallView.getContext(), SDKMainPmActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        this.smallView.getContext().startActivity(intent);
    }
}
