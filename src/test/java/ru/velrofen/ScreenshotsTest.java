/*
 * Starts MainActivity with the screenshot extra and waits until menu.jpg appears in the
 * screenshots folder of external storage, which is taken as the end of the series. It then checks
 * the three JPEG files against the window: each must match the decor view's size, and neighbouring
 * shots must differ. Afterwards the drawer must be closed and the title must be the shop info
 * chapter's. Reopening the catalogue must not take a shot again.
 */
package ru.velrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import ru.velrofen.fragments.FF;
import ru.velrofen.views.MainActivity;

/** Job 16: started with the screenshot extra, the app saves the catalogue, shop info and menu. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotsTest extends ChapterTestBase {
	@Test
	public void savesTheSeries() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("ru.velrofen.TAKE_SCREENSHOT", true);
		// The activity is built here rather than through launch(), which builds it without the
		// screenshot extra.
		activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		File dir = new File(Environment.getExternalStorageDirectory(), "screenshots");
		final File menu = new File(dir, "menu.jpg");
		waitFor("the menu screenshot", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				frames();
				return menu.exists();
			}
		});
		frames();
		assertFalse("the drawer closes after the series", drawerOpen());
		assertEquals("О магазине", activity.getSupportActionBar().getTitle());

		View root = activity.getWindow().getDecorView();
		byte[][] shots = new byte[3][];
		String[] names = {"catalogue", "shopinfo", "menu"};
		for (int i = 0; i < names.length; i++) {
			File file = new File(dir, names[i] + ".jpg");
			BufferedImage image = ImageIO.read(file);
			assertEquals(names[i], root.getWidth(), image.getWidth());
			assertEquals(names[i], root.getHeight(), image.getHeight());
			shots[i] = Files.readAllBytes(file.toPath());
		}
		// Only the neighbouring pairs are compared; the first and last shots may be equal.
		assertFalse(Arrays.equals(shots[0], shots[1]) || Arrays.equals(shots[1], shots[2]));

		// after the series a new catalogue view takes no shot again
		assertTrue(menu.delete());
		openChapter(FF.FRAGMENTS.CATALOGUE);
		// Four rounds of one second give 4 s, longer than the 3 s delay.
		for (int i = 0; i < 4; i++) { // past the longest delay of a shot, 3 s
			frames();
			Thread.sleep(1000);
		}
		frames();
		assertFalse(menu.exists());
	}
}
