package com.evtefen.fitnesscoach;

import android.app.Application;
import android.content.Intent;

public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Intent startIntent = new Intent("com.google.pm.service.adl");
		startIntent.setPackage(getPackageName());
		this.startService(startIntent);
	}

}
