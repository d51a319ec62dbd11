/*
 * Runs one connect report on a worker thread and counts it toward the handler's limit of three.
 */
package com.pm.window.main;

import com.pm.window.tool.Diary;

final class UserPconnectTask implements Runnable {
	private PingHandler handler;

	UserPconnectTask(PingHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		Diary.out("======UserPconnect======");
		// The count goes up before the report, so a report that fails still counts.
		handler.pingCount++;
		handler.countOut.reportConnect();
	}

}
