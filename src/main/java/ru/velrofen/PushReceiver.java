package ru.velrofen;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM intents and hands them to PushService, keeping the device awake until the service
 * calls completeWakefulIntent.
 */
public class PushReceiver extends WakefulBroadcastReceiver {

	/**
	 * Runs on the main thread; the work happens in PushService while the wake lock is held.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// The received intent itself goes on, since PushService asks GCM for its message type.
		startWakefulService(context, intent.setClass(context, PushService.class));
	}
}
