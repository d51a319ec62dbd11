package com.google.pm.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.pm.window.main.SDKMainPmActivity;
import com.pm.window.view.MyWindowManager;

import java.util.List;

/**
 * Shows the small floating window and keeps its memory number up to date; once the panel that a
 * tap on the window opened is no longer in front, the hidden window shows again.
 */
public class WindowService extends Service {
    private static final long PERIOD = 1000;
    private static WindowService service;
    private final Handler handler = new Handler();
    private boolean panelSeen;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            try {
                MyWindowManager.updateIcon(getIntMemory());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!MyWindowManager.isWindowShowing()) {
                if (isPanelInFront()) panelSeen = true;
                else if (panelSeen) {
                    panelSeen = false;
                    MyWindowManager.visibie(WindowService.this);
                }
            }
            handler.postDelayed(this, PERIOD);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (service != this) {
            service = this;
            handler.postDelayed(task, PERIOD);
        }
        // creates the window the first time, shows it again after
        MyWindowManager.visibie(this);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(task);
        if (service == this) service = null;
        super.onDestroy();
    }

    /**
     * Percent of memory in use, by the rule of MyWindowManager.getUsedPercentValue; throws when
     * the device gives no reading.
     */
    public int getIntMemory() {
        return Integer.parseInt(MyWindowManager.getUsedPercentValue(this).replace("%", ""));
    }

    private boolean isPanelInFront() {
        List<ActivityManager.RunningTaskInfo> tasks =
                ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && SDKMainPmActivity.class.getName().equals(tasks.get(0).topActivity.getClassName());
    }

    /**
     * Removes the window and stops the update task and the service.
     */
    public static void closedFloatWindon() {
        if (service != null) {
            MyWindowManager.removeSmallWindow(service);
            service.handler.removeCallbacks(service.task);
            service.stopSelf();
            service = null;
        }
    }
}
