package com.calteren;

/**
 * Runs the post-connect step once WaitForInternetTask finishes.
 */
final class ConnectedRunnable implements Runnable {
	
	final WifiStateReceiver3 receiver;

	ConnectedRunnable(WifiStateReceiver3 receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		ConnectHotspotActivity.continueAfterConnect(receiver.activity);
	}
}
