/*
 * Opens the floating window through the JuZiSDK singleton and then closes this activity.
 */
package com.pm.window.main;

import android.view.View;

import com.google.pm.service.JuZiSDK;

final class OpenFloatWindowClickListener implements View.OnClickListener {
	private MainActivity activity;

	OpenFloatWindowClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		JuZiSDK.getInstance(activity).oponeFloatWindow();
		activity.finish();
	}
}
