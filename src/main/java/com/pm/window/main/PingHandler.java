/*
 * Handles the ping timer's ticks on this handler's thread. It starts a connect report while fewer
 * than three reports have run, and after that cancels the timer.
 */
package com.pm.window.main;

import android.os.Handler;
import android.os.Message;

final class PingHandler extends Handler {
	CountOut countOut;

	/**
	 * This counter is raised by UserPconnectTask on its worker thread, not here.
	 */
	int pingCount = 0;

	PingHandler(CountOut countOut) {
		this.countOut = countOut;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// Only message code 10, which PingTask sends, is handled. Every other message is ignored.
		if (message.what == 10) {
			if (pingCount < 3) {
				new Thread(new UserPconnectTask(this)).start();
				return;
			} else {
				if (countOut.refreshTimer != null) {
					countOut.refreshTimer.cancel();
					return;
				}
			}
		}
	}
}
