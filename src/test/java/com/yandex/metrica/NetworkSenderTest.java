package com.yandex.metrica;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The sender's thread after a shutdown.
 */
public class NetworkSenderTest {

	@Test
	public void takesTasksAfterItsThreadHasEnded() throws Exception {
		NetworkTask task = new NetworkTask() {
			@Override
			public boolean shouldSend() {
				// The task never sends and is complete at once, so the thread has nothing to wait
				// on.
				return false;
			}

			@Override
			public boolean isComplete() {
				return true;
			}
		};
		NetworkSender sender = new NetworkSender();
		sender.enqueue(task);
		sender.shutdown();
		sender.join(5000);
		// The thread has ended, and the enqueue below must return without throwing.
		assertFalse(sender.isAlive());
		// as the database's last pass does when the service is destroyed
		sender.enqueue(task);
	}
}
