/*
 * When run, continues the connect flow for the receiver's activity; the receiver hands it to
 * WaitForInternetTask.
 */
package com.calteren;

final class ConnectedRunnable implements Runnable {
	
	final ConnectHotspotStateReceiver receiver;

	ConnectedRunnable(ConnectHotspotStateReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		ConnectHotspotActivity.continueAfterConnect(receiver.activity);
	}
}
