package ru.velrofen;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import ru.velrofen.data.Informer;
import ru.velrofen.views.MainActivity;

/**
 * Handles GCM intents delivered by PushReceiver on a worker thread and turns plain messages into
 * notifications.
 */
public class PushService extends IntentService {
	static final String DT = "GSA:PushService";

	public PushService() {
		super("PushService");
	}

	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder builder;

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// An empty bundle is only logged, but the wake lock is still released below.
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type, ignoring any message
			 * types that are not recognized.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				Log.w(DT, "Send error: " + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				Log.w(DT, "Deleted messages on server: " + extras.toString());
				// If it's a regular GCM message, do some work.
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				// Post notification of received message.
				sendNotification(extras);
				Log.d(DT, "Received: " + extras.toString());
			}
		} else
			Log.d(DT, "Push handled, but extras is empty");

		// Release the wake lock provided by the WakefulBroadcastReceiver.
		PushReceiver.completeWakefulIntent(intent);
	}

	// Put the message into a notification and post it.
	private void sendNotification(Bundle data) {
		// Both "message" and "MessageID" are required; a push missing either posts nothing and is
		// not confirmed.
		String msg = data.getString("message");
		String msgID = data.getString("MessageID");
		if (msg == null || msgID == null) {
			Log.w(DT, "Push contains no message " + data.toString());
			return;
		}
		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(this.getApplicationInfo().labelRes))
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setContentText(msg);
		// Notification ID comes from the first 8 hex digits of the message ID, e.g. "0000001f..."
		// gives 31, so a message with the same prefix replaces the earlier notification. Longer
		// than 7 significant digits can exceed int range (e.g. "ffffffff") and falls back to 1, as
		// do IDs shorter than 8 characters.
		int notificationId = 1;
		try {
			notificationId = Integer.parseInt(msgID.substring(0, 8), 16);
		} catch (NumberFormatException | IndexOutOfBoundsException e) {
			Log.w(DT, "Push message contains bad ID " + msgID);
		}
		Log.d(DT, "msg id is " + notificationId);
		notificationBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(notificationId, notificationBuilder.build());
		// Receipt is recorded only after the notification has been posted.
		confirmNotificationReceived(msgID);
	}

	private void confirmNotificationReceived(String msgID) {
		Informer.getInstance().storablePushInfo().messageReceived(msgID);
	}
}
