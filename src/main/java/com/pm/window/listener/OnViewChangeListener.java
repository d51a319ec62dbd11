package com.pm.window.listener;

/** Told by MainScrollLayout which screen it shows. */
public interface OnViewChangeListener {
	void OnViewChange(int screen);
}
