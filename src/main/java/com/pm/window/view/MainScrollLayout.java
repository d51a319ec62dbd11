/*
 * Pages full-width children sideways: layout puts child i at i widths from the left, touch moves
 * scroll the content directly, and on release snapToScreen picks a screen and hands the motion to
 * the Scroller, which computeScroll steps each frame. currentScreen is the state that layout,
 * touch and snapping share.
 */
package com.pm.window.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.pm.window.listener.OnViewChangeListener;

/**
 * Lays its children out side by side, one screen wide each. A horizontal swipe moves to the next
 * or previous screen; every change of screen is told to the OnViewChangeListener.
 */
public class MainScrollLayout extends ViewGroup {
    /**
     * Pixels per second, as computeCurrentVelocity(1000) measures; a release faster than this
     * turns one page however short the drag.
     */
    private static final int SNAP_VELOCITY = 600;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private OnViewChangeListener listener;
    private int currentScreen;
    private int touchSlop;
    /**
     * lastX follows the finger for scrollBy; downX and downY stay at the press to judge the
     * direction of a move.
     */
    private float lastX, downX, downY;
    private boolean dragging;

    public MainScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void SetOnViewChangeListener(OnViewChangeListener l) {
        listener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Child 0 spans 0 to width, child 1 width to 2*width; scrollX picks which one shows.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // A snap made before the first layout had no width to scroll by.
        if (changed) {
            scroller.forceFinished(true);
            scrollTo(currentScreen * width, 0);
        }
    }

    public void snapToScreen(int whichScreen) {
        // Clamping makes a fling past the first or last screen snap back; with no children max
        // turns -1 into 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int delta = whichScreen * getWidth() - getScrollX();
        // Duration equals distance: 480 px to go takes 480 ms.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
        invalidate();
        if (whichScreen != currentScreen) {
            currentScreen = whichScreen;
            if (listener != null) {
                listener.OnViewChange(currentScreen);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
            // A press during an animation takes the gesture at once, so the finger can catch a
            // moving page.
            dragging = !scroller.isFinished();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = Math.abs(ev.getX() - downX);
            // Only a move past the slop and more sideways than vertical is taken, leaving vertical
            // scrolling to the children.
            dragging = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy((int) (lastX - ev.getX()), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                if (velocity > SNAP_VELOCITY) {
                    snapToScreen(currentScreen - 1);
                } else if (velocity < -SNAP_VELOCITY) {
                    snapToScreen(currentScreen + 1);
                } else {
                    // Without a fling it rounds to the nearest screen: width 480 and scrollX 250
                    // give (250 + 240) / 480 = 1; max avoids division by zero before layout.
                    snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
        }
        return true;
    }
}
