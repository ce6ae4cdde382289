package ru.velrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.widget.SearchView;

import org.junit.Test;

import java.util.List;

import ru.velrofen.data.Navigator;
import ru.velrofen.fragments.FF;
import ru.velrofen.views.PositionListItem;

/** Job 3: the catalogue's categories, items, buy toggle, search and basket button. */
public class CatalogueTest extends ShopAppTest {

	@Test
	public void drillsDownBuysAndOpensBasket() {
		launch();
		assertTrue(AppDriver.texts(content()).toString(), texts().contains("4 товара"));
		clickText("Обувь");
		waitShown("Сапоги");
		List<String> shoes = texts();
		assertTrue(shoes.toString(), shoes.contains("2 товара") && shoes.contains("Кеды классические")
				&& shoes.contains("Кроссовки беговые"));
		clickText("Сапоги");
		waitShown("Сапоги зимние");
		final PositionListItem row = row("Сапоги резиновые");
		assertTrue(texts().toString(), texts().contains("Сапоги резиновые") && !texts().contains("Кеды классические"));
		waitFor("the item's picture", () -> row.getImageView().getDrawable() != null);
		assertEquals("Купить", buyButton(row).getText().toString());
		buyButton(row).performClick();
		assertEquals(1, activity.getBasket().getItemCount(103));
		assertEquals("В корзине", buyButton(row).getText().toString());
		search("сапоги");
		waitShown("Сапоги зимние");
		List<String> found = texts();
		assertTrue(found.toString(), found.contains("Сапоги резиновые") && !found.contains("Кеды классические"));
		search("пылесос");
		waitShown("Ничего не найдено");
		System.out.println("EMPTY " + texts());
		clickText("Корзина");
		assertEquals(FF.FRAGMENTS.BASKET, Navigator.getInstance().currentChapter());
		waitShown("Сапоги резиновые");
	}

	private void search(String query) {
		SearchView sv = find(activity.getWindow().getDecorView(), SearchView.class, "");
		sv.setIconified(false);
		sv.setQuery(query, true);
		shadowIdle();
	}

	private List<String> texts() {
		return AppDriver.texts(content());
	}

	private void waitShown(final String text) {
		waitFor(text, () -> AppDriver.findText(content(), text) != null);
	}

	private PositionListItem row(String name) {
		View v = AppDriver.findText(content(), name);
		while (!(v instanceof PositionListItem))
			v = (View) v.getParent();
		return (PositionListItem) v;
	}

	private static android.widget.CompoundButton buyButton(View row) {
		return (android.widget.CompoundButton) row.findViewById(R.id.position_buyButton);
	}

	private static void shadowIdle() {
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static void dump(View v, String ind) {
		System.out.println("DUMP" + ind + v.getClass().getName() + " vis=" + v.getVisibility() + " h=" + v.getHeight() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "") + " id=" + v.getId());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}

	/** The first view of the type under v showing a text that starts with the prefix. */
	static <T extends View> T find(View v, Class<T> type, String prefix) {
		if (type.isInstance(v) && AppDriver.texts(v).toString().startsWith("[" + prefix))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type, prefix);
				if (found != null)
					return found;
			}
		return null;
	}
}
