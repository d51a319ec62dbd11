/*
 * Closes the floating window through a static WindowService call when the view is clicked.
 */
package com.pm.window.main;

import android.view.View;

import com.google.pm.service.WindowService;

final class CloseFloatWindowClickListener implements View.OnClickListener {
	CloseFloatWindowClickListener(MainActivity activity) {
	}

	@Override
	public final void onClick(View view) {
		WindowService.closedFloatWindon();
	}

}
