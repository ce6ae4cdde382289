/*
 * Runs one backpack through the basket's edit mode with BasketDriver's steps. Each step idles the
 * main looper, so the total, the alarm and any dialog have settled before they are checked.
 */
package ru.velrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlarmManager;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.velrofen.fragments.FF;

/**
 * The basket's rules: totals follow quantities, the last unit goes only when confirmed, the
 * reminder waits a day after the last change, an empty basket offers no editing.
 */
public class BasketRulesTest extends BasketDriver {
	@Test
	public void lastUnitAndReminder() {
		launch();
		buy("Рюкзак туристический");
		openChapter(FF.FRAGMENTS.BASKET);
		menu(R.id.basket_edit_btn);
		click("Рюкзак туристический", R.id.basket_item_plus);
		// The bought unit plus one from the plus button gives 2 × 4,590 = 9,180.
		assertEquals("9,180 \u20cf", total());
		assertEquals("one reminder, a day after the last change", 1, alarms().getScheduledAlarms().size());
		// The 1000 ms delta covers the time between scheduling the alarm and reading the clock
		// here.
		assertEquals(System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, alarms().peekNextScheduledAlarm().triggerAtTime, 1000);

		click("Рюкзак туристический", R.id.basket_item_minus);
		assertNull("no question above one unit", ShadowAlertDialog.getLatestAlertDialog());
		click("Рюкзак туристический", R.id.basket_item_minus);
		// Only the step from one unit to zero raises the question. The negative button keeps the
		// unit, so the count and the total fall back to one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("× 1", ((TextView) row("Рюкзак туристический").findViewById(R.id.basket_item_count)).getText());
		assertEquals("4,590 \u20cf", total());

		click("Рюкзак туристический", R.id.basket_item_minus);
		// Confirming removes the row. The rebuilt options menu then lacks the edit item, because
		// the basket is empty.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(row("Рюкзак туристический"));
		assertNull("no edit for an empty basket", options().findItem(R.id.basket_edit_btn));
	}
}
