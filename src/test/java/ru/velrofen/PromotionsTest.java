/*
 * Opens the promotions chapter and checks the promotion rows and their order. It waits for the
 * first row's picture, opens one promotion's details, and goes back. It then switches chapters and
 * checks that the closed list is no longer listening to the store.
 */
package ru.velrofen;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

import ru.velrofen.data.Informer;
import ru.velrofen.fragments.FF;
import ru.velrofen.fragments.PromotionListFragment;

/** Job 12: the backend's promotions listed with their pictures, and one promotion's details. */
public class PromotionsTest extends ChapterTestBase {
	@Test
	public void listAndDetails() {
		launch();
		openChapter(FF.FRAGMENTS.PROMOTION_LIST);
		waitShown("Доставка в пункт выдачи");
		// Each row shows its title and any subtitle, so four texts come from three promotions, and
		// only the last one has a subtitle.
		assertEquals(Arrays.asList("Осенняя распродажа", "Скидки на куртки и кеды", "Доставка в пункт выдачи",
				"Бесплатно"), AppDriver.texts(content()));
		// Only the first image view found is checked, which is enough to show that pictures load
		// at all.
		final ImageView picture = (ImageView) content().findViewById(R.id.image_view);
		waitFor("the promotion picture", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return picture.getDrawable() != null;
			}
		});

		clickText("Доставка в пункт выдачи");
		waitShown("Доставка в пункт выдачи на Садовой бесплатна для любого заказа.");
		assertEquals(Arrays.asList("Доставка в пункт выдачи", "Бесплатно",
				"Доставка в пункт выдачи на Садовой бесплатна для любого заказа."), AppDriver.texts(content()));
		back();
		waitShown("Осенняя распродажа");
		openChapter(FF.FRAGMENTS.CATALOGUE);
		// Once the chapter is switched, no listener of the list fragment class may stay registered
		// on the promotions store.
		assertEquals("listeners left by the closed list", 0,
				AppDriver.listenersOf(Informer.getInstance().storableSpecials(), PromotionListFragment.class));
	}
}
