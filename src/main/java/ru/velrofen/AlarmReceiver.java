/*
 * Reads the saved basket when the alarm fires and, if it holds goods, posts a notification naming
 * the basket with its position count in the matching word form; tapping it opens MainActivity and
 * clears the notification.
 */
package ru.velrofen;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import ru.velrofen.data.BasketData;
import ru.velrofen.tools.CountDeclension;
import ru.velrofen.views.MainActivity;

/**
 * Day-later basket reminder scheduled by BasketData: while the stored basket holds goods, posts a
 * notification that opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * One fixed id, so each reminder replaces the one before instead of adding another.
	 */
	private static final int NOTIFICATION_ID = -1;

	/**
	 * Word forms for the goods count, one string resource each for the zero, one, two and many
	 * cases.
	 */
	private static final CountDeclension mGoodsString = new CountDeclension(R.string.declension_goods_zero,
			R.string.declension_goods_one, R.string.declension_goods_two, R.string.declension_goods_many);

	@Override
	public void onReceive(Context context, Intent intent) {
		final BasketData basket = BasketData.readData(context);
		if (basket.isEmpty())
			return;

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
		String text = context.getString(R.string.fragment_name_basket) + ": "
				+ mGoodsString.declineAndJoing(basket.getPositionsCount());
		// The title is the app's own label resource.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(context.getApplicationInfo().labelRes))
				.setContentText(text).setContentIntent(contentIntent);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(NOTIFICATION_ID, builder.build());
	}
}
