package ru.velrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;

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
		final String token = app.getString(R.string.senderID) + ":" + app.getPackageName();
		waitFor("the push token at the backend", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return backend.pushTokens().contains(token);
			}
		});

		// GCM, holding the SEND permission PushReceiver asks for, broadcasts the message to the app.
		ShadowApplication shadowApp = shadowOf(app);
		shadowApp.grantPermissions("com.google.android.c2dm.permission.SEND");
		shadowApp.clearStartedServices();
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("message", "Скидки на обувь").putExtra("MessageID", "0000001fab"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// PushReceiver started PushService: the system runs it.
		Intent started = shadowApp.getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);

		final ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		waitFor("the notification and its confirmation", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return notifications.getNotification(0x1f) != null
						&& backend.deliveredMessageIds().contains("0000001fab");
			}
		});
		Notification n = notifications.getNotification(0x1f);
		assertEquals("Скидки на обувь", shadowOf(n).getContentText().toString());
		assertEquals(app.getString(R.string.app_name), shadowOf(n).getContentTitle().toString());
		// A tap on it opens the app.
		n.contentIntent.send();
		Intent opened = shadowApp.getNextStartedActivity();
		assertNotNull(opened);
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
	}
}
