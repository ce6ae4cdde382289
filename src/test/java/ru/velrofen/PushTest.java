package ru.velrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;

import ru.velrofen.data.Informer;
import ru.velrofen.views.MainActivity;

/**
 * Job 14: the app registers for pushes at start and sends its device info and push token to the
 * backend; a push broadcast as GCM sends it is shown as a notification that opens the app, and
 * its delivery is confirmed to the backend.
 */
public class PushTest extends ShopAppTest {
	@Test
	public void registersShowsPushAndConfirmsIt() throws Exception {
		launch();
		final Application app = RuntimeEnvironment.getApplication();
		// The test expects the registration to yield the sender ID and the package name joined by
		// a colon, so this is the token the backend should receive.
		final String token = app.getString(R.string.senderID) + ":" + app.getPackageName();
		waitFor("the push token at the backend", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both conditions are awaited: the backend may hold the token before the app has
				// stored regIDPublished, and the next step changes the stored info.
				return backend.pushTokens().contains(token)
						&& Informer.getInstance().storablePushInfo().get().regIDPublished;
			}
		});
		// A new token, as after an update, goes to the backend too.
		Informer.getInstance().storablePushInfo().setRegID(token + ":renewed");
		// Only the new regID is set here, so storing it alone must lead to its publishing.
		waitFor("the new push token at the backend", () -> backend.pushTokens().contains(token + ":renewed"));

		// MessageID is what the app confirms to the backend as delivered.
		push(new Intent().putExtra("message", "Скидки на обувь").putExtra("MessageID", "0000001fab"));
		final ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// The notification and the delivery confirmation are checked in one wait, since the app
		// may finish them in either order.
		waitFor("the notification and its confirmation", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return notifications.getNotification(0x1f) != null
						&& backend.deliveredMessageIds().contains("0000001fab");
			}
		});
		Notification n = notifications.getNotification(0x1f);
		// The push's message becomes the text and the app name the title.
		assertEquals("Скидки на обувь", shadowOf(n).getContentText().toString());
		assertEquals(app.getString(R.string.app_name), shadowOf(n).getContentTitle().toString());
		// A tap on it opens the app.
		n.contentIntent.send();
		// The shadow records the activity the PendingIntent started instead of running it.
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertNotNull(opened);
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void showsNoPushWithoutIdOrOfAnotherType() {
		// A push without MessageID is only logged, not shown.
		push(new Intent().putExtra("message", "Без номера"));
		// A deleted_messages push is neither shown nor confirmed, even though it has a MessageID.
		push(new Intent().putExtra("message", "Удалено").putExtra("MessageID", "00000020")
				.putExtra("message_type", "deleted_messages"));
		waitFor("both pushes handled", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				int handled = 0;
				// Log lines are what these pushes leave to wait on; each push must add one of the
				// two.
				for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PushService.DT))
					if (item.msg.startsWith("Push contains no message") || item.msg.startsWith("Deleted messages"))
						handled++;
				return handled == 2;
			}
		});
		// Checked only after both are handled, so a late notification cannot slip past.
		assertEquals(0, shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		assertFalse(backend.deliveredMessageIds().contains("00000020"));
	}

	/** GCM, holding the SEND permission PushReceiver asks for, broadcasts a message with these
	 * extras to the app; the system then runs the PushService that PushReceiver started. */
	private static void push(Intent extras) {
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication shadowApp = shadowOf(app);
		// PushReceiver takes only broadcasts from holders of this permission; granting it to the
		// app lets the test's broadcast through.
		shadowApp.grantPermissions("com.google.android.c2dm.permission.SEND");
		// Cleared so that the next started service is the one this push started, not an earlier
		// one.
		shadowApp.clearStartedServices();
		// GCM addresses its broadcast to the app by a category equal to the package name.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtras(extras));
		// Runs the receiver on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowApp.getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records the started service, so the test creates it and delivers the
		// intent with start ID 1.
		Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
	}
}
