package com.pm.window.tool;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's small store. */
public class Rms {
	private SharedPreferences sp;

	public Rms(Context context) {
		sp = context.getSharedPreferences("juzipm", Context.MODE_PRIVATE);
	}

	public void saveUser(String key, String value) {
		if (key != null) {
			sp.edit().putString(key, value).commit();
		}
	}

	/** null when nothing was saved under key */
	public String loadUser(String key) {
		return sp.getString(key, null);
	}

	/** remembers that the wall row of this id has been opened */
	public void saveLeg(String id) {
		sp.edit().putBoolean("leg_" + id, true).commit();
	}

	public boolean loadLeg(String id) {
		return sp.getBoolean("leg_" + id, false);
	}
}
