package ru.velrofen;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import stubs.ShopBackend;
import ru.velrofen.views.MainActivity;

/** Job 1: the app starts, registers anonymously and shows the stand-in's root categories. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private static final ShopBackend backend = new ShopBackend();

	/** Before the Application is created, as the backend is up before the phone starts the app. */
	@BeforeClass
	public static void startBackend() throws Exception {
		backend.start(ShopBackend.PORT);
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	@Test
	public void showsRootCategories() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View content = activity.findViewById(R.id.content_frame);
		AppDriver.idleUntil("the root categories", 30000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppDriver.findText(content, "Обувь") != null;
			}
		});
		List<String> texts = AppDriver.texts(content);
		assertTrue(texts.toString(), texts.contains("Одежда") && texts.contains("Аксессуары"));
		assertTrue("nested category at the root", !texts.contains("Сапоги"));
	}
}
