package com.pm.window.listener;

/** Told when ImageLoad has finished fetching an image. */
public interface OnEndListener {
	void onConnectionEndListener();
}
