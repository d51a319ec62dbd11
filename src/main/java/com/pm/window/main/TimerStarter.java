/*
 * Sets up the ping cycle: it creates the PingHandler, then a daemon Timer that runs PingTask every
 * 30 seconds after an initial 5-minute delay.
 */
package com.pm.window.main;

import com.pm.window.tool.Diary;

import java.util.Timer;

final class TimerStarter implements Runnable {
	final CountOut countOut;

	TimerStarter(CountOut countOut) {
		this.countOut = countOut;
	}

	@Override
	public final void run() {
		Diary.out("===timer===");
		// The handler is bound to the looper of the thread running this method, so this must run
		// on a thread that has a looper.
		countOut.counter = new PingHandler(countOut);
		countOut.refreshTask = new PingTask(this);
		countOut.refreshTimer = new Timer(true);
		// With a delay of 300000 ms and a period of 30000 ms, ticks arrive at 5:00, 5:30, 6:00 and
		// so on until PingHandler cancels the timer.
		countOut.refreshTimer.schedule(countOut.refreshTask, 300000L, 30000L);
	}
}
