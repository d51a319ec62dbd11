/*
 * Runs on the small window's handler to refresh its icon and memory text from the shared static
 * memory value. It is posted by update_icon, and it picks the red icon when that value is above
 * Parameter.memory_alert and the green one otherwise.
 */
package com.pm.window.view;

import com.pm.window.tool.Parameter;

final class IconUpdateRunnable implements Runnable {
    private WindowSmallView smallView;

    IconUpdateRunnable(WindowSmallView windowSmallView) {
        smallView = windowSmallView;
    }

    @Override
    public final void run() {
        try {
            // Skipped while the window is being dragged, until the finger lifts.
            if (smallView.icon != null && !smallView.moved) {
                if (WindowSmallView.memory_in > Parameter.memory_alert) smallView.icon.setImageResource(smallView.resources.getDrawableId("juzipm_fdicon_red"));
                else smallView.icon.setImageResource(smallView.resources.getDrawableId("juzipm_fdicon_green"));
                smallView.memoryText.setText("" + WindowSmallView.memory_in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
