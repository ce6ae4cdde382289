package ru.velrofen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import ru.velrofen.adapters.DrawerAdapter;
import ru.velrofen.fragments.FF;
import ru.velrofen.views.MainActivity;
import stubs.ShopBackend;

/**
 * Base of the tests that run the app as it joins itself: the backend stand-in is up on the port
 * backendUrl names before the Application starts, MainActivity is launched as the phone launches
 * it and chapters are opened from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopAppTest {
	/**
	 * Static and started once per class, so all tests of a class share one backend.
	 */
	protected static final ShopBackend backend = new ShopBackend();
	protected MainActivity activity;
	protected ActivityController<MainActivity> controller;

	@BeforeClass
	public static void startBackend() throws Exception {
		// BeforeClass runs before Robolectric creates the Application for any test, so the app
		// finds the backend at its first request.
		backend.start(ShopBackend.PORT);
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	/** Launches MainActivity and waits until the catalogue shows its root categories. */
	protected MainActivity launch() {
		// setup() takes the activity through create, start, resume and visible.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		waitFor("the catalogue", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = (ListView) content().findViewById(android.R.id.list);
				// Waits for laid-out rows, not just an adapter, so the root categories are on
				// screen.
				return list != null && list.getChildCount() > 0;
			}
		});
		return activity;
	}

	/** Recreates the activity as a rotation does: from its saved state, keeping retained fragments. */
	protected void rotate() {
		// Needs launch() first, which sets controller.
		activity = controller.recreate().get();
		idle();
	}

	/** The chapter's screen. */
	protected View content() {
		return activity.findViewById(R.id.content_frame);
	}

	protected void waitFor(String what, Callable<Boolean> condition) {
		// Idles for up to 30 s until the condition holds.
		AppDriver.idleUntil(what, 30000, condition);
	}

	/** Waits until the chapter's screen shows the text. */
	protected void waitShown(final String text) {
		waitFor(text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppDriver.findText(content(), text) != null;
			}
		});
	}

	/** The texts the chapter's screen shows. */
	protected String texts() {
		return AppDriver.texts(content()).toString();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the chapter's row in the drawer menu. */
	protected void openChapter(FF.FRAGMENTS chapter) {
		ListView menu = (ListView) activity.findViewById(R.id.drawer_menu_list);
		// The row is found by chapter, not by a fixed index, so the menu order can change.
		int position = ((DrawerAdapter) menu.getAdapter()).getPosition(chapter);
		// A fresh row view is built for the click; the position doubles as the id.
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the shown view with this text (or its clickable parent row in a list). */
	protected void clickText(String text) {
		View view = AppDriver.findText(activity.getWindow().getDecorView(), text);
		if (view == null)
			throw new AssertionError("no view shows " + text);
		// Climbs to a clickable ancestor but stops at a list row, whose click belongs to the list.
		while (!view.isClickable() && view.getParent() instanceof View
				&& !(view.getParent() instanceof android.widget.AdapterView))
			view = (View) view.getParent();
		// A list row is clicked through performItemClick, so the list's item click listener runs.
		if (view.getParent() instanceof android.widget.AdapterView) {
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		} else
			view.performClick();
		// Runs what the click posted on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
