/*
 * Waits two seconds on its own thread, then calls the owner's sendRegistRequest; an interrupt
 * during the wait skips the call.
 */
package com.nd.commplatform.request;

final class DelayedRetryThread extends Thread {
	private RegistRequest owner;

	DelayedRetryThread(RegistRequest owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		super.run();
		try {
			sleep(2000L);
			owner.sendRegistRequest();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
