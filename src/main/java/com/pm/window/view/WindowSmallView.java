/*
 * Floating bubble view that shows a memory value and an icon, follows the finger while dragged,
 * snaps to the nearest side edge on release, and treats a short touch as a click. update_icon
 * stores the value in a static field and posts IconUpdateRunnable, which skips the refresh while
 * moved is set. The constructor copies the layout's size into static fields that MyWindowManager
 * uses for the window params. mParams is the params object passed in through setParams, so
 * updating it moves the window.
 */
package com.pm.window.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pm.window.tool.Diary;
import com.pm.window.tool.JuZiRes;
import com.pm.window.tool.ToolUtil;

import java.lang.reflect.Field;

public class WindowSmallView extends LinearLayout {
    /**
     * Static and filled from the inflated layout by the constructor; MyWindowManager reads it
     * after creating the view.
     */
    public static int viewWidth;
    /**
     * Holds the last value passed to update_icon. It is static so that IconUpdateRunnable can read
     * it.
     */
    public static int memory_in = 0;
    public static int viewHeight;
    /**
     * Cached status bar height in pixels. A value of 0 means not yet read, so a failed lookup is
     * tried again on the next call.
     */
    private static int statusBarHeight;
    private WindowManager windowManager;

    public static WindowManager.LayoutParams mParams;

    private float currentX;
    private float currentY;
    /**
     * Set once the finger moves beyond touchSlop from the down point. While set, it suppresses
     * icon refreshes and the click.
     */
    boolean moved;
    private Handler handler = new Handler();

    private View.OnClickListener clickListener = new SmallViewClickListener(this);

    private Runnable updateRunnable = new IconUpdateRunnable(this);
    Context context;
    public boolean icon_change;
    TextView memoryText;

    private int touchSlop;

    private int screenWidth;

    ImageView icon;
    /**
     * Touch position inside the view at ACTION_DOWN; subtracting it keeps the same point of the
     * view under the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Screen position at ACTION_DOWN, minus the status bar, used to measure how far the finger has
     * travelled.
     */
    private float downRawX;
    private float downRawY;
    JuZiRes resources;

    public WindowSmallView(Context context) {
        super(context);
        Diary.out("===WindowSmallView===");
        icon_change = false;
        this.context = context;
        resources = new JuZiRes(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(
                resources
                        .getLayoutId("juzipm_float_window_small"),
                this);
        View view = findViewById(resources.getId("small_window_layout"));
        icon = (ImageView) findViewById(resources.getId("imageView1"));
        memoryText = (TextView) findViewById(resources.getId("textView1"));
        memoryText.getPaint().setFakeBoldText(true);
        // These sizes come from the declared layout params of the inner layout, not from a
        // measured size.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        touchSlop = ToolUtil.dip2px(context, 20);
        this.setOnClickListener(clickListener);
    }

    private void updateWindowPosition() {
        try {
            // The window's top-left corner is the finger's screen position minus the in-view
            // offset, with negative values clamped to 0. Example: raw (400, 600), status bar 50,
            // touched at (30, 20) in the view gives x 370 and y 530.
            mParams.x = (int) (currentX - touchOffsetX);
            mParams.y = (int) (currentY - touchOffsetY);
            if (mParams.x < 0) mParams.x = 0;
            if (mParams.y < 0) mParams.y = 0;
            windowManager.updateViewLayout(this, mParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // reads the status bar height from the internal dimen resource via reflection
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimenInstance = dimenClass.newInstance();
                Field field = dimenClass.getField("status_bar_height");
                int resourceId = (Integer) field.get(dimenInstance);
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }


    /**
     * Returns true only when current lies within [min, max], because max(min, current) equals
     * min(current, max) only then. Example: 5 in [1, 10] compares 5 with 5; 12 compares 12 with 10
     * and fails.
     */
    public static boolean rangeInDefined(Float current, Float min, Float max) {
        return Math.max(min, current) == Math.min(current, max);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes screenWidth so edge snapping uses the width after rotation.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
    }

    public void onDestroy() {
    }

    /**
     * Can be called from any thread. The view changes run on the handler's thread, which is the
     * thread that constructed this view.
     */
    public void update_icon(int intMemory) {
        memory_in = intMemory;
        if (handler != null) handler.post(updateRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Sets currentX and currentY here as well, so an UP with no MOVE snaps from the
                // down position.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY() - getStatusBarHeight();
                currentX = event.getRawX();
                currentY = event.getRawY() - getStatusBarHeight();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getRawX();
                currentY = event.getRawY() - getStatusBarHeight();
                // Once the finger passes touchSlop on either axis, moved stays true until UP or
                // the next DOWN.
                if (Math.abs(downRawX - currentX) > touchSlop || Math.abs(downRawY - currentY) > touchSlop)
                    moved = true;
                updateWindowPosition();
                break;
            case MotionEvent.ACTION_UP:
                // snap to the nearest screen edge
                if (currentX > screenWidth / 2) currentX = screenWidth;
                else currentX = 0;
                // Only x snaps; y keeps the last drag position, and because the params object is
                // shared, a recreated window keeps this spot.
                updateWindowPosition();
                // Returning before super suppresses the click after a drag; the drag ends here, so
                // the icon updates again.
                if (moved) {
                    moved = false;
                    return false;
                }
                break;
        }
        // Touches that were not a drag reach super, which fires the click listener on ACTION_UP.
        return super.onTouchEvent(event);
    }
}
