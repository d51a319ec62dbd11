package com.pm.window.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row tap on the apps (tab 0) or games (tab 1) list: opens that row of dataArrays[tab].
 */
final class TabItemClickListener implements AdapterView.OnItemClickListener {

    private BigViewActivity activity;
    private final int tab;

    TabItemClickListener(BigViewActivity p, final int tab) {
        this.activity = p;
        this.tab = tab;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BigViewActivity.openTabRow(this.activity, position, this.tab);
    }
}
