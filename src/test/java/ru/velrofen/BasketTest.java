/*
 * Buys two accessories and restarts the activity. It then checks the kept basket and its total,
 * fires the scheduled reminder and follows its notification, and edits the basket down to empty.
 * Each BasketDriver step idles the main looper, so totals and rows are read after the app has
 * updated them.
 */
package ru.velrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import ru.velrofen.data.Informer;
import ru.velrofen.fragments.FF;
import ru.velrofen.views.MainActivity;
import ru.velrofen.views.MenuDrawer;
import ru.velrofen.views.PriceView;

/**
 * Job 6: goods bought in the catalogue stay in the basket across a restart; the day-later
 * reminder opens the app; edit mode adds, marks and deletes, and asks before the last unit goes.
 */
public class BasketTest extends BasketDriver {
	@Test
	public void basket() throws Exception {
		launch();
		buy("Шапка вязаная", "Перчатки флисовые");
		// The restart pauses, stops and destroys the activity and then launches it anew, so the
		// basket shown next is what outlived the old activity.
		restart();
		openChapter(FF.FRAGMENTS.BASKET);
		List<String> texts = AppDriver.texts(content());
		assertTrue(texts.toString(), texts.contains("Шапка вязаная") && texts.contains("Перчатки флисовые"));
		// 1,080 is 390 for the hat plus 690 for the gloves, as the later totals bear out.
		assertEquals("1,080 \u20cf", total());
		assertEquals(Color.BLACK, ((TextView) new PriceView(activity).getChildAt(1)).getCurrentTextColor());

		// the reminder, fired as the phone fires it a day later, opens the app
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		// A minute of slack below a day is allowed, since the alarm was set before this line reads
		// the clock.
		assertTrue(alarm.triggerAtTime >= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY - 60000);
		alarm.operation.send();
		idle();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Корзина: 2 товара", shadowOf(n).getContentText().toString());
		n.contentIntent.send();
		Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

		menu(R.id.basket_edit_btn);
		click("Шапка вязаная", R.id.basket_item_plus);
		// A second hat: 2 × 390 + 690 = 1,470.
		assertEquals("1,470 \u20cf", total());
		click("Перчатки флисовые", R.id.basket_item_checked);
		menu(R.id.basket_delete_btn);
		assertNull(row("Перчатки флисовые"));
		// Deleting the marked gloves leaves two hats, 2 × 390 = 780. One minus then gives 390.
		assertEquals("780 \u20cf", total());
		click("Шапка вязаная", R.id.basket_item_minus);
		assertEquals("390 \u20cf", total());
		click("Шапка вязаная", R.id.basket_item_minus);
		// Drawer listeners are counted before the turn, so the recreated screen can be shown not
		// to add to them.
		int drawers = AppDriver.listenersOf(Informer.getInstance().storableShopInfo(), MenuDrawer.class);
		rotate(); // the question stays through a turn of the phone
		assertTrue("the old drawer stops listening",
				AppDriver.listenersOf(Informer.getInstance().storableShopInfo(), MenuDrawer.class) <= drawers);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Удалить выбранные товары из корзины?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(row("Шапка вязаная"));
		// Emptying the basket leaves no scheduled alarm.
		assertTrue("no reminder for an empty basket", alarms().getScheduledAlarms().isEmpty());

		clickText("Продолжить покупки");
		assertEquals("Каталог", activity.getSupportActionBar().getTitle());
		// Back in the catalogue, the hat's buy toggle is unchecked again after the basket was
		// emptied.
		assertFalse(((CompoundButton) row("Шапка вязаная").findViewById(R.id.position_buyButton)).isChecked());
	}
}
