package com.pm.window.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that loads more when pulled up past its last row. The list gets no header or footer,
 * so its item positions stay the data's positions; the "loading" line sits below it.
 */
public class DowListView extends LinearLayout {
    /** The type passed to onRefresh: a pull at the end of the list. */
    private static final int PULL_FROM_END = 1;

    public interface OnRefreshListener {
        void onRefresh(int type);
    }

    private ListView listView;
    private TextView footer;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY = -1;
    private int pullDistance;

    public DowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footer = new TextView(context);
        footer.setText("正在加载…");
        footer.setGravity(Gravity.CENTER);
        footer.setVisibility(View.GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pullDistance = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    public ListView getRefreshableView() {
        return listView;
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        listener = l;
    }

    public void onRefreshComplete() {
        refreshing = false;
        footer.setVisibility(View.GONE);
    }

    private boolean atEnd() {
        int count = listView.getCount();
        if (listView.getLastVisiblePosition() < count - 1) {
            return false;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        return last == null || last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (action == MotionEvent.ACTION_MOVE && downY >= 0 && !refreshing
                && downY - ev.getY() > pullDistance && atEnd()) {
            // Once per pull: refreshing stays set until onRefreshComplete.
            downY = -1;
            refreshing = true;
            footer.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onRefresh(PULL_FROM_END);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            downY = -1;
        }
        return super.dispatchTouchEvent(ev);
    }
}
