/*
 * Keeps a single floating small window in static fields. createSmallWindow builds the view and its
 * layout params once, adds the view to the window manager and seeds its icon. visibie, gone and
 * removeSmallWindow show, hide or tear down the window, and updateIcon forwards new memory values
 * to it. getUsedPercentValue is separate: it builds a memory usage percentage string from
 * /proc/meminfo and the activity manager.
 */
package com.pm.window.view;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.google.pm.service.WindowService;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MyWindowManager {

    private static WindowSmallView smallView;
    private static View view;
    private static WindowManager.LayoutParams layoutParams;
    private static WindowManager windowManager;
    private static ActivityManager activityManager;

    /**
     * Caches the system WindowManager on the first call. Later calls return the cached manager
     * whatever context they pass.
     */
    private static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public static void createSmallWindow(Context context) {
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (smallView == null) smallView = new WindowSmallView(context);
        // removeSmallWindow never clears layoutParams, and the view drags by writing into this
        // same object through setParams. A recreated window therefore reappears wherever the last
        // one was left, not at the starting spot below.
        if (layoutParams == null) {
            layoutParams = new LayoutParams();
            layoutParams.type = LayoutParams.TYPE_PHONE;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.width = WindowSmallView.viewWidth;
            layoutParams.height = WindowSmallView.viewHeight;
            // Starts at the right edge horizontally and halfway down the screen; gravity LEFT|TOP
            // makes x and y offsets from the top-left corner.
            layoutParams.x = screenWidth;
            layoutParams.y = screenHeight / 2;
        }
        smallView.setParams(layoutParams);
        windowManager.addView(smallView, layoutParams);
        try {
            // The cast works only when the context is the WindowService. With any other context it
            // throws, the exception is logged, and the icon is simply not seeded.
            int intMemory = ((WindowService) context).getIntMemory();
            smallView.update_icon(intMemory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateUsedPercent(Context context) {}

    public static void removeSmallWindow(Context context) {
        if (smallView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(smallView);
            view = null;
            smallView = null;
        }
    }

    /**
     * Clears icon_change before showing the window. If the window was removed, it is rebuilt from
     * scratch instead.
     */
    public static void visibie(Context mact) {
        if (smallView != null) {
            if (smallView.icon_change) {
                smallView.icon_change = false;
            }
            smallView.setVisibility(View.VISIBLE);
        } else {
            createSmallWindow(mact);
        }
    }

    public static void updateIcon(int intMemory) {
        if (smallView != null) smallView.update_icon(intMemory);
    }

    public static boolean isWindowShowing() {
        return smallView != null && smallView.getVisibility() == View.VISIBLE;
    }

    public static void gone(Context mact) {
        if (smallView != null) {
            smallView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads only the first line of /proc/meminfo, which is expected to hold MemTotal in kB, and
     * compares it with availMem converted to kB. On an IOException the method returns a fixed
     * fallback label instead of a percentage.
     */
    public static String getUsedPercentValue(Context context) {
        String dir = "/proc/meminfo";
        String status = "";
        try {
            FileReader fr = new FileReader(dir);
            BufferedReader br = new BufferedReader(fr, 2048);
            String memoryLine = br.readLine();
            String subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"));
            br.close();
            // total memory in kB, taken from the digits of the MemTotal line
            long totalMemorySize = Integer.parseInt(subMemoryLine.replaceAll("\\D+", ""));
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            if (activityManager == null) activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            long availSize = mi.availMem / 1024;
            // Example: MemTotal of 2000000 kB and availMem of 512000000 bytes give availSize =
            // 500000 kB, so (2000000 - 500000) / 2000000 * 100 = 75, returned as "75%".
            int percent = (int) ((totalMemorySize - availSize) / (float) totalMemorySize * 100);
            status = percent + "%";
        } catch (IOException e) {
            e.printStackTrace();
            status = "悬浮窗";
        }
        return status;
    }
}
