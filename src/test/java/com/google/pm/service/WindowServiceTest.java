/*
 * Drives the floating memory window through WindowService under Robolectric. setUp fakes the
 * device's free memory through the ActivityManager shadow, and start() creates and starts the
 * service, then runs the main looper. The tests then read the WindowSmallView back out of the
 * WindowManager shadow to check its number and icon, drag and tap it, and watch it hide and come
 * back. Static state is shared between tests: MyWindowManager's windowManager is reset in setUp,
 * WindowSmallView.mParams holds the window's position, and tearDown closes the window through the
 * static WindowService.closedFloatWindon.
 */
package com.google.pm.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtefen.fitnesscoach.R;
import com.pm.window.main.MainActivity;
import com.pm.window.main.SDKMainPmActivity;
import com.pm.window.view.MyWindowManager;
import com.pm.window.view.WindowSmallView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WindowServiceTest {
    private Application app;
    private ActivityManager am;
    /**
     * Total memory of the machine running the test, in kB, taken from /proc/meminfo; freePermille
     * scales it into the MemoryInfo handed to the service.
     */
    private long totalKb;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"));
        // Keeps only the digits of the first line, so a line such as "MemTotal: 16318464 kB" gives
        // 16318464.
        totalKb = Long.parseLong(r.readLine().replaceAll("\\D+", ""));
        r.close();
        // 295 thousandths free leaves 70.5% in use, which the first test expects to be shown as 70
        // with the red icon.
        freePermille(295);
        // MyWindowManager keeps the first WindowManager in a static; each test has a new one
        ReflectionHelpers.setStaticField(MyWindowManager.class, "windowManager", null);
    }

    @After
    public void tearDown() {
        WindowService.closedFloatWindon();
    }

    /**
     * Sets free memory as thousandths of the total, in bytes. The multiplication comes before the
     * division so the fraction is not lost: 795 gives totalKb*1024*795/1000 free, where 795/1000
     * alone would be 0 in long arithmetic.
     */
    private void freePermille(long permille) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = totalKb * 1024;
        mi.availMem = totalKb * 1024 * permille / 1000;
        shadowOf(am).setMemoryInfo(mi);
    }

    private WindowService start() {
        // Flags 0 and start id 1; the following idle(0) runs whatever the service posted, so the
        // window exists before a test looks for it.
        WindowService s = Robolectric.buildService(WindowService.class).create().startCommand(0, 1).get();
        idle(0);
        return s;
    }

    private static void idle(int seconds) {
        // Moves the main looper's clock forward by that many seconds and runs the tasks due by
        // then; 0 runs only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private WindowSmallView window() {
        // Returns the first WindowSmallView the WindowManager shadow holds, or null when none is
        // attached, which is what the close test checks.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews())
            if (v instanceof WindowSmallView) return (WindowSmallView) v;
        return null;
    }

    private void assertIcon(String number, int drawable) {
        WindowSmallView v = window();
        assertEquals(number, ((TextView) v.findViewById(R.id.textView1)).getText().toString());
        // Compares the resource id the icon's drawable was created from, so a red/green swap is
        // caught even though both are images.
        assertEquals(drawable, shadowOf(((ImageView) v.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
    }

    /** A touch at (x, y) on the screen, 10 px right of and below the window's top-left. */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // obtain takes screen coordinates; setLocation then moves only the view-relative ones, so
        // getRawX/getRawY still report x and y.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        e.setLocation(10, 10);
        v.dispatchTouchEvent(e);
    }

    /**
     * With inFront the running-task list holds one task whose top activity is SDKMainPmActivity;
     * otherwise the list is empty.
     */
    private void panelInFront(boolean inFront) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, SDKMainPmActivity.class);
        shadowOf(am).setTasks(inFront ? Collections.singletonList(task) : Collections.<ActivityManager.RunningTaskInfo>emptyList());
    }

    @Test
    public void windowShowsMemoryInUseRedAboveFiftyAndKeepsItUpToDate() {
        start();
        assertIcon("70", R.drawable.juzipm_fdicon_red);
        // 795 free leaves 20.5% in use, expected as 20 with the green icon once a second has
        // passed on the looper.
        freePermille(795);
        idle(1);
        assertIcon("20", R.drawable.juzipm_fdicon_green);
    }

    @Test
    public void closeRemovesWindowAndStopsService() {
        WindowService s = start();
        WindowService.closedFloatWindon();
        assertNull(window());
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    @Test
    public void dragMovesWindowAndSnapsToNearestSide() {
        start();
        View v = window();
        int width = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        touch(v, MotionEvent.ACTION_DOWN, 20, 100);
        touch(v, MotionEvent.ACTION_MOVE, width - 40, 300);
        // The window's x follows the raw touch minus the 10 px grab point: width - 40 gives width
        // - 50.
        assertEquals(width - 50, WindowSmallView.mParams.x);
        touch(v, MotionEvent.ACTION_UP, width - 40, 300);
        // Released nearer the right side, the window is expected at width - 10.
        assertEquals(width - 10, WindowSmallView.mParams.x);
        touch(v, MotionEvent.ACTION_DOWN, width - 40, 300);
        touch(v, MotionEvent.ACTION_MOVE, 140, 200);
        // Dragged to raw x 140, x becomes 140 - 10 = 130; the release then snaps it to 0 on the
        // left.
        assertEquals(130, WindowSmallView.mParams.x);
        touch(v, MotionEvent.ACTION_UP, 140, 200);
        idle(0);
        assertEquals(0, WindowSmallView.mParams.x);
        // A drag must not open the panel the way a tap does.
        assertNull(shadowOf(app).getNextStartedActivity());
        // after the drag the number follows a new reading
        freePermille(645);
        idle(1);
        // 645 free leaves 35.5% in use, expected as 35 with the green icon.
        assertIcon("35", R.drawable.juzipm_fdicon_green);
        // turned on its side, the nearest side is found on the new width
        RuntimeEnvironment.setQualifiers("+land");
        v.dispatchConfigurationChanged(app.getResources().getConfiguration());
        int wide = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        assertTrue(wide > width);
        touch(v, MotionEvent.ACTION_DOWN, 20, 100);
        // (width + wide) / 4 lies past the middle of the old width but before the middle of the
        // new one; with width 320 and wide 470 it is 197, above 160 and below 235, so snapping to
        // 0 shows that the new width was used.
        touch(v, MotionEvent.ACTION_MOVE, (width + wide) / 4, 200);
        touch(v, MotionEvent.ACTION_UP, (width + wide) / 4, 200);
        assertEquals(0, WindowSmallView.mParams.x);
    }

    @Test
    public void tapHidesWindowOpensPanelAndShowsAgainAfterIt() {
        start();
        View v = window();
        touch(v, MotionEvent.ACTION_DOWN, 30, 30);
        touch(v, MotionEvent.ACTION_UP, 30, 30);
        idle(0);
        // A tap without a move hides the window and starts the panel.
        assertEquals(View.GONE, v.getVisibility());
        assertEquals(SDKMainPmActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        panelInFront(true);
        idle(1);
        // While the panel is the top task the window stays hidden; once no such task is listed, a
        // second later it is visible again.
        assertEquals(View.GONE, v.getVisibility());
        panelInFront(false);
        idle(1);
        assertEquals(View.VISIBLE, v.getVisibility());
    }

    @Test
    public void demoScreenButtonOpensWindowAndOtherViewClosesIt() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops the services started so far, so getNextStartedService returns the one started by
        // the click.
        shadowOf(app).clearStartedServices();
        a.findViewById(R.dimen.abs__config_prefDialogWidth).performClick();
        assertEquals(WindowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Robolectric does not run the started service by itself, so it is started here before the
        // second button is tried.
        start();
        a.findViewById(R.dimen.abs__action_bar_default_height).performClick();
        assertNull(window());
    }
}
