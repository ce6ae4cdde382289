package ru.velrofen;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Drives the app under Robolectric as a user would: runs the main looper while the app's request
 * threads work, finds shown views by their text and draws the screen.
 */
public final class AppDriver {
	private AppDriver() {}

	/** How many of the store's live listeners are, or are nested in, this class. */
	public static int listenersOf(Updatable<?> store, Class<?> owner) {
		int out = 0;
		// Listeners are held weakly; a collected one gives null and is not counted.
		for (WeakReference<Updatable.UpdateListener> ref : store.mListeners) {
			Object listener = ref.get();
			// Walks out through enclosing classes, so anonymous and inner listeners declared in
			// owner count for it; a subclass of owner does not.
			for (Class<?> c = listener == null ? null : listener.getClass(); c != null; c = c.getEnclosingClass())
				if (c == owner) {
					out++;
					break;
				}
		}
		return out;
	}

	/** Idles the main looper until the condition holds; fails after the time limit. */
	public static void idleUntil(String what, long millis, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + millis;
		try {
			while (true) {
				// Posted main-thread work runs before each check, so results that worker threads
				// hand back are applied first.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call())
					return;
				// The condition is tried at least once, even with a limit of zero.
				if (System.currentTimeMillis() > end)
					throw new AssertionError("timed out waiting for " + what);
				// Real sleep gives the app's worker threads time to finish.
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
	}

	/** Texts of the shown TextViews under root, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is not visible hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are left out.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** The first shown view under root whose text is the given one, or null. */
	public static TextView findText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE)
			return null;
		// Whole-text match; the search is depth-first in child order.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Lays out and draws the view into a PNG file. */
	public static void screenshot(View root, File file) throws IOException {
		// A view that is not laid out has zero size, which createBitmap rejects; this gives a 1×1
		// image instead.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
