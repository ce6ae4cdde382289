package ru.velrofen;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import java.time.Duration;

/**
 * Drives the drawer chapters: back and up as the user presses them, with the frames the phone
 * draws meanwhile (the drawer slides only while it is drawn).
 */
public abstract class ChapterTestBase extends ShopAppTest {
	protected void back() {
		activity.onBackPressed();
		frames();
	}

	protected void up() {
		// The action bar's up button sends the home item id.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		frames();
	}

	/** Draws the frames of the next second. */
	protected void frames() {
		View root = activity.getWindow().getDecorView();
		// Needs a laid-out window; createBitmap rejects zero sizes.
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		// 50 steps of 20 ms make one second; each frame is drawn so the drawer animation advances.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			root.draw(canvas);
		}
	}

	protected boolean drawerOpen() {
		return ((DrawerLayout) activity.findViewById(R.id.drawer_layout))
				.isDrawerOpen(activity.findViewById(R.id.left_drawer));
	}
}
