/*
 * Switches among three tabs. A tap on a tab view resets the old tab's label to black and its
 * background to transparent, highlights the new tab in blue, and scrolls scrollLayout to the
 * matching screen. currentTab is the shared index into tabLabels, tabBackgrounds and the screens.
 */
package com.pm.window.main;

import android.graphics.Color;
import android.view.View;

import com.pm.window.tool.Diary;

final class TabClickListener implements View.OnClickListener {

    private BigViewActivity activity;

    TabClickListener(BigViewActivity p) {
        this.activity = p;
    }

    public final void onClick(View v) {
        // Views are matched by identity against tabViews, and a tap on the current tab returns
        // with no change.
        if(this.activity.tabViews[0] == v) {
            if(this.activity.currentTab == 0) {
                return;
            }
            this.activity.tabLabels[this.activity.currentTab].setTextColor(Color.BLACK);
            this.activity.tabBackgrounds[this.activity.currentTab].setBackgroundColor(Color.TRANSPARENT);
            this.activity.currentTab = 0;
        } else if(this.activity.tabViews[1] == v) {
            if(this.activity.currentTab == 1) {
                return;
            }
            this.activity.tabLabels[this.activity.currentTab].setTextColor(Color.BLACK);
            this.activity.tabBackgrounds[this.activity.currentTab].setBackgroundColor(Color.TRANSPARENT);
            this.activity.currentTab = 1;
        } else if(this.activity.tabViews[2] == v) {
            if(this.activity.currentTab == 2) {
                return;
            }
            this.activity.tabLabels[this.activity.currentTab].setTextColor(Color.BLACK);
            this.activity.tabBackgrounds[this.activity.currentTab].setBackgroundColor(Color.TRANSPARENT);
            this.activity.currentTab = 2;
        }
        // For example, with currentTab 0 and a tap on tabViews[2], tab 0 is reset and tab 2 is
        // highlighted before the scroll to screen 2. A view that matches no tab leaves currentTab
        // as it is, so these lines only re-apply its highlight.
        this.activity.tabLabels[this.activity.currentTab].setTextColor(Color.parseColor("#279ef1"));
        this.activity.tabBackgrounds[this.activity.currentTab].setBackgroundColor(Color.parseColor("#279ef1"));
        this.activity.scrollLayout.snapToScreen(this.activity.currentTab);
        Diary.out("screenIndex=" + this.activity.currentTab);
    }
}
