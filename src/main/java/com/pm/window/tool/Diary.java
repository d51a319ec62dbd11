package com.pm.window.tool;

import android.util.Log;

/** The SDK's debug log. */
public class Diary {
	public static void out(String msg) {
		Log.d("juzipm", String.valueOf(msg));
	}
}
