/*
 * Menu handler that clears the web view's cache, disk files included, and reloads the page.
 * Returning true marks the click as consumed.
 */
package com.pm.window.main;

import android.view.MenuItem;

final class ReloadMenuItemListener implements MenuItem.OnMenuItemClickListener {

    private WebAdActivity activity;

    ReloadMenuItemListener(WebAdActivity p) {
        this.activity = p;
    }

    public final boolean onMenuItemClick(MenuItem arg0) {
        this.activity.webView.clearCache(true);
        this.activity.webView.reload();
        return true;
    }
}
