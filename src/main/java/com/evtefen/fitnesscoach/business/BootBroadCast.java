package com.evtefen.fitnesscoach.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器
 * 
 */
public class BootBroadCast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
