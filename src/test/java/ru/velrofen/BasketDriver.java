package ru.velrofen;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.concurrent.Callable;

/** Steps of the basket tests: buying from the catalogue, basket rows, the options menu, a restart. */
public abstract class BasketDriver extends ShopAppTest {
	/** Drills into the accessories and clicks the buy toggle on the rows showing these names. */
	protected void buy(String... names) {
		// Starts from the catalogue root, so every name must be in the accessories category.
		clickText("Аксессуары");
		for (final String name : names) {
			// Each row is awaited because the item list loads asynchronously.
			waitFor(name, new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return AppDriver.findText(content(), name) != null;
				}
			});
			// The whole row is searched, so the button may sit anywhere in it.
			row(name).findViewById(R.id.position_buyButton).performClick();
			idle();
		}
	}

	/** The shown list row holding this name, or null. */
	protected View row(String name) {
		View row = AppDriver.findText(content(), name);
		// Stops at the ListView's direct child, which is the row; gives null when the name is not
		// shown.
		while (row != null && !(row.getParent() instanceof ListView))
			row = (View) row.getParent();
		return row;
	}

	/** Clicks the view with this id in the row holding this name. */
	protected void click(String name, int id) {
		row(name).findViewById(id).performClick();
		idle();
	}

	/** The basket's total as shown. */
	protected String total() {
		List<String> texts = AppDriver.texts(content().findViewById(R.id.basket_total_price));
		// The sum is the last text shown in the total view; an empty total fails with an index
		// error.
		return texts.get(texts.size() - 1);
	}

	/** The options menu as the action bar builds it. */
	protected RoboMenu options() {
		RoboMenu menu = new RoboMenu(activity);
		// Created, then prepared, in the action bar's order, so preparing can hide items such as
		// edit for an empty basket.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu;
	}

	/** Picks the shown options menu item with this id. */
	protected void menu(int id) {
		RoboMenu menu = options();
		assertNotNull("menu item shown", menu.findItem(id));
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
		idle();
	}

	/** Closes the screen as the phone does when the app is left, and starts it anew. */
	protected void restart() {
		// Lifecycle order: pause, stop, destroy. The new activity can only show the basket from
		// what was stored.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
		launch();
	}

	protected ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}
}
