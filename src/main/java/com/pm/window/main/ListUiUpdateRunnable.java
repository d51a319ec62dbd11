/*
 * Pushes the activity's current allData into the list adapter. It is meant to run on the UI
 * thread.
 */
package com.pm.window.main;

final class ListUiUpdateRunnable implements Runnable {
	private ListDataLoader loader;

	ListUiUpdateRunnable(ListDataLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		loader.activity.adapter.updatelv(loader.activity.allData);
	}
}
