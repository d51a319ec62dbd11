/*
 * Timer task that turns each tick of the ping timer into a message with code 10 for the CountOut's
 * PingHandler.
 */
package com.pm.window.main;

import android.os.Message;

import java.util.TimerTask;

final class PingTask extends TimerTask {
	private TimerStarter timerStarter;

	PingTask(TimerStarter timerStarter) {
		this.timerStarter = timerStarter;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 10;
		// The task runs on the Timer's own thread, so it hands the work to the handler's thread
		// instead of reporting directly.
		timerStarter.countOut.counter.sendMessage(message);
	}
}
