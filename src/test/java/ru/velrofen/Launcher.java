package ru.velrofen;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.Callable;

import ru.velrofen.views.MainActivity;

/**
 * Runs the app as a phone would, against the stand-ins the README starts: the Application from the
 * manifest, then MainActivity; prints what the first screen shows once the catalogue has loaded and
 * writes target/start.png. Robolectric keeps a non-daemon thread, hence System.exit (JUnitCore.main).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	/**
	 * JUnitCore.main runs the one test, then exits the JVM.
	 */
	public static void main(String[] args) {
		JUnitCore.main(Launcher.class.getName());
	}

	@Test
	public void start() throws Exception {
		final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View content = activity.findViewById(R.id.content_frame);
		// Waits up to 30000 ms for at least one catalogue row, so the printout does not show an
		// empty list.
		AppDriver.idleUntil("the catalogue", 30000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The list is null until the catalogue fragment has been added.
				ListView list = (ListView) content.findViewById(android.R.id.list);
				return list != null && list.getChildCount() > 0;
			}
		});
		System.out.println("Title: " + ((MainActivity) activity).getSupportActionBar().getTitle());
		for (String text : AppDriver.texts(content))
			System.out.println(text);
		View root = activity.getWindow().getDecorView();
		// The decor view also takes in the action bar, not only the content frame.
		AppDriver.screenshot(root, new File("target/start.png"));
		System.out.println("Screenshot: target/start.png");
	}
}
