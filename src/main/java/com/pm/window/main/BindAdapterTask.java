/*
 * Finishes the content screen on the UI thread after ContentActivity.loadRelatedApps returns. The
 * spinner leaves the banner container; a null wallList then shows an error view, and otherwise a
 * new AppAdapter is bound to the grid found by BindViewsTask and filled with wallList.
 */
package com.pm.window.main;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.pm.window.adapter.AppAdapter;

final class BindAdapterTask implements Runnable {

  private ContentInitTask task;

  BindAdapterTask(ContentInitTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    ((RelativeLayout)task.activity.bannerView).removeView(task.activity.loadingView);

    if (task.activity.wallList == null) {
      ((RelativeLayout)task.activity.bannerView).addView(LayoutInflater.from(task.activity.context).inflate(BigViewActivity.res.getLayoutId("juzipm_errorview"), null));

      return;
    }

    AppAdapter gridAppAdapter = new AppAdapter(task.activity.context);
    task.activity.relatedGrid.setAdapter(gridAppAdapter);
    gridAppAdapter.update(task.activity.wallList);
  }
}
