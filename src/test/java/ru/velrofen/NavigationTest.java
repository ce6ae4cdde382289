/*
 * Opens each drawer chapter and checks the action bar title, then goes deep into the catalogue and
 * into a promotion's details before switching back to the catalogue. There, up and back walk its
 * history down to the root, where up and back open and close the drawer. The promotion chapter is
 * then walked back the same way. The test ends by checking that leaving the app starts a home
 * intent.
 */
package ru.velrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

import ru.velrofen.fragments.FF;

/**
 * Job 2: drawer chapters, back and up through each chapter's own history; back at a chapter's root
 * opens the drawer and a second back goes home.
 */
public class NavigationTest extends ChapterTestBase {
	private static final String PROMOTION_TEXT =
			"До конца месяца куртки и кеды дешевле: старая цена зачёркнута в карточке товара.";

	@Test
	public void backAndUpThroughChapterHistories() {
		launch();
		assertEquals(Arrays.asList("Акции", "Каталог", "Корзина", "нет товаров", "Личный кабинет", "О магазине"),
				AppDriver.texts(activity.findViewById(R.id.drawer_menu_list)));
		// The two arrays are read in step, so title i belongs to chapter i; the catalogue comes
		// last, so the clicks that follow land in it.
		FF.FRAGMENTS[] chapters = {FF.FRAGMENTS.PERSONALITY, FF.FRAGMENTS.BASKET, FF.FRAGMENTS.ABOUT,
				FF.FRAGMENTS.PROMOTION_LIST, FF.FRAGMENTS.CATALOGUE};
		String[] titles = {"Личный кабинет", "Корзина", "О магазине", "Акции", "Каталог"};
		for (int i = 0; i < chapters.length; i++) {
			openChapter(chapters[i]);
			assertEquals(titles[i], activity.getSupportActionBar().getTitle());
		}
		waitShown("Обувь");
		clickText("Обувь");
		waitShown("Сапоги");
		clickText("Сапоги");
		waitShown("Сапоги зимние");
		// The catalogue is left three screens deep, so reopening it shows whether that depth was
		// kept.
		openChapter(FF.FRAGMENTS.PROMOTION_LIST);
		waitShown("Осенняя распродажа");
		clickText("Осенняя распродажа");
		waitShown(PROMOTION_TEXT);

		// each chapter comes back where it was left; up and back walk its own history
		openChapter(FF.FRAGMENTS.CATALOGUE);
		waitShown("Сапоги зимние");
		// Up from the boots list returns to the shoe list, which shows Кеды; back then returns to
		// the root list, which shows Аксессуары.
		up();
		waitShown("Кеды классические");
		back();
		waitShown("Аксессуары");
		assertFalse(drawerOpen());
		back();
		assertTrue("back at the root opens the drawer", drawerOpen());
		up();
		assertFalse("up closes the open drawer", drawerOpen());
		up();
		assertTrue("up at the root opens the drawer", drawerOpen());

		openChapter(FF.FRAGMENTS.PROMOTION_LIST);
		frames();
		assertFalse(drawerOpen());
		waitShown(PROMOTION_TEXT);
		back();
		waitShown("Доставка в пункт выдачи");
		back();
		assertTrue(drawerOpen());
		// No activity has started yet, so the first back at the root only opened the drawer.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		back();
		assertFalse(drawerOpen());
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertTrue("a second back goes home", home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse("no screenshots without the extra",
				new File(Environment.getExternalStorageDirectory(), "screenshots").exists());
	}
}
