/*
 * Binds the content screen's banner on the UI thread: it finds the grid and image view in
 * bannerView, shows bannerData's "name" as the title and attaches the activity's listeners.
 * ContentInitTask queues it before BindAdapterTask on the same thread, so relatedGrid is set
 * before its adapter is bound.
 */
package com.pm.window.main;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;

final class BindViewsTask implements Runnable {

  private ContentInitTask task;

  BindViewsTask(ContentInitTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    task.activity.relatedGrid = (GridView)task.activity.bannerView.findViewById(BigViewActivity.res.getId("gridView1"));
    try {
      ((TextView)task.activity.bannerView.findViewById(BigViewActivity.res.getId("textView1"))).setText(task.activity.bannerData.getString("name"));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    task.activity.relatedGrid.setOnItemClickListener(task.activity.downloadItemClickListener);
    task.activity.adImageView = ((ImageView)task.activity.bannerView.findViewById(BigViewActivity.res.getId("imageView1")));
    task.activity.adImageView.setOnClickListener(task.activity.clickListener);
  }
}
