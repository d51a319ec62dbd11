/*
 * Stand-in for the SlidingMenu library (not served by Maven Central): only what the app calls.
 * Declared in a layout around two children, the menu first and the content second; showMenu()
 * and showContent() switch which of the two shows.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showMenu() {
        show(true);
    }

    public void showContent() {
        show(false);
    }

    public boolean isMenuShowing() {
        return getChildAt(0).getVisibility() == View.VISIBLE;
    }

    private void show(boolean menu) {
        getChildAt(0).setVisibility(menu ? View.VISIBLE : View.GONE);
        getChildAt(1).setVisibility(menu ? View.GONE : View.VISIBLE);
    }
}
