package com.pm.window.main;

final class ContentInitTask implements Runnable {

  final ContentActivity activity;

  ContentInitTask(ContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.runOnUiThread(new BindViewsTask(this));

    // loadRelatedApps runs on this thread, so the adapter is bound only after it returns.
    ContentActivity.loadRelatedApps(activity);

    activity.runOnUiThread(new BindAdapterTask(this));
  }
}
