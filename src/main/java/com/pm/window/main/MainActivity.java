/*
 * Shows a layout with one button that opens a float window and another view that closes it, each
 * through its own click listener. The layout and ids come from R classes in other packages.
 */
package com.pm.window.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.pm.window.tool.Diary;

public class MainActivity extends Activity {
	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.evtefen.fitnesscoach.R.layout.abs__action_bar_home);
		button = (Button) findViewById(com.evtefen.fitnesscoach.R.dimen.abs__config_prefDialogWidth);
		button.setOnClickListener(new OpenFloatWindowClickListener(this));
		findViewById(com.actionbarsherlock.R.dimen.abs__action_bar_default_height)
				.setOnClickListener(new CloseFloatWindowClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Logs each key press, then leaves handling to the default behaviour.
		Diary.out("===onKeyDown===");
		return super.onKeyDown(keyCode, event);
	}
}
