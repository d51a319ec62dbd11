package com.pm.window.tool;

import android.content.Context;

/** Looks the SDK's resources up by name in the app's package. */
public class JuZiRes {
	private Context context;

	public JuZiRes(Context context) {
		this.context = context;
	}

	private int get(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public int getLayoutId(String name) {
		return get(name, "layout");
	}

	public int getId(String name) {
		return get(name, "id");
	}

	public int getDrawableId(String name) {
		return get(name, "drawable");
	}
}
