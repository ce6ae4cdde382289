package ru.velrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;

import org.junit.Test;

import ru.velrofen.comm.json.Currency;
import ru.velrofen.comm.json.Price;
import ru.velrofen.data.Informer;
import ru.velrofen.data.Navigator;
import ru.velrofen.db.Contract;
import ru.velrofen.fragments.FF;
import ru.velrofen.views.CategoryListItem;
import ru.velrofen.views.PositionListItem;

/** Job 3: categories with goods counts, drill down, item rows, buy toggle, search, basket button. */
public class CatalogueTest extends ShopAppTest {

	@Test
	public void drillsDownBuysSearchesAndOpensBasket() {
		launch();
		// A category row joins its name with the goods count.
		assertTrue(texts(), texts().contains("Обувь, 4 товара"));
		// a category row under a theme without the row's size attributes keeps the text's own size
		Resources.Theme bare = activity.getResources().newTheme();
		bare.applyStyle(android.R.style.Theme_Light, true);
		CategoryListItem plain = new CategoryListItem(new ContextThemeWrapper(activity, bare));
		// Child 1 is a group whose first child is the title text.
		assertTrue(((TextView) ((ViewGroup) plain.getChildAt(1)).getChildAt(0)).getTextSize() < 100);
		clickText("Обувь");
		waitShown("Сапоги");
		assertTrue(texts(), texts().contains("Сапоги, 2 товара") && texts().contains("Кеды классические")
				&& texts().contains("Кроссовки беговые"));
		clickText("Сапоги");
		waitShown("Сапоги зимние");
		// Drilling into a subcategory hides the sibling items of the parent.
		assertTrue(texts(), !texts().contains("Кеды классические"));

		// an item row: picture, price and buy toggle
		final PositionListItem row = find(content(), PositionListItem.class, "Сапоги резиновые");
		waitForPicture(row.getImageView(), "item-103.png");
		assertTrue(AppDriver.texts(row).contains(Price.format(1890, Currency.RUB.getSymbol())));
		TextView buy = (TextView) row.findViewById(R.id.position_buyButton);
		assertEquals("Купить", buy.getText().toString());
		buy.performClick();
		// Buying takes effect at once: one unit of item 103, without idling.
		assertEquals(1, activity.getBasket().getItemCount(103));
		assertEquals("В корзине", buy.getText().toString());

		// search from the action bar: items only; a query matching nothing says so
		search("сапоги");
		waitShown("Сапоги зимние");
		// Search shows item rows only, no category rows.
		assertTrue(texts(), texts().contains("Сапоги резиновые") && !texts().contains("Сапоги, 2 товара"));
		search("пылесос");
		waitShown("Ничего не найдено");

		// the basket button of the action bar
		clickText("Корзина");
		assertEquals(FF.FRAGMENTS.BASKET, Navigator.getInstance().currentChapter());
		waitShown("Сапоги резиновые");

		// a catalogue refresh indexes each item once for search; the category search answers too
		final SharedPreferences prefs = activity.getSharedPreferences(Informer.PREFS_KEY, Context.MODE_PRIVATE);
		// Waits for the first load to finish before counting rows.
		waitFor("the catalogue version", () -> prefs.getInt(Informer.PREF_CONTENT_VERSION, -1) == 1);
		int found = rows(Contract.Items.fts("сапоги"));
		int links = rows(Contract.ItemCats.URI);
		Informer.getInstance().updateCatalogueForce();
		waitFor("the catalogue refreshed", () -> prefs.getInt(Informer.PREF_CONTENT_VERSION, -1) == 1);
		// Equal counts mean the refresh did not index any item twice.
		assertEquals(found, rows(Contract.Items.fts("сапоги")));
		// replaced items and categories drop their old links, so the links are not doubled
		assertEquals(links, rows(Contract.ItemCats.URI));
		// The category search must answer without an exception; only the cursor is closed.
		activity.getContentResolver().query(Contract.Cats.fts("обувь"), null, null, null, null).close();
	}

	/** How many rows the app's provider gives for this address. */
	private int rows(Uri uri) {
		// The cursor is closed even when getCount throws.
		Cursor rows = activity.getContentResolver().query(uri, null, null, null, null);
		try {
			return rows.getCount();
		} finally {
			rows.close();
		}
	}

	/**
	 * Waits until the image view shows the backend's picture of this name: the same centre colour,
	 * or, when the loader sampled it down for a small view (such decodes come out blank under
	 * Robolectric), a size that divides the picture's (the no-picture image is 64 px, the pictures 160).
	 */
	static void waitForPicture(final ImageView view, String name) {
		// Thirty seconds, because the picture is fetched from the backend off the main thread.
		AppDriver.idleUntil(name, 30000, () -> view.getDrawable() instanceof BitmapDrawable);
		Bitmap served = BitmapFactory.decodeStream(CatalogueTest.class.getResourceAsStream("/pics/" + name));
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// A 160 px picture sampled by 2 shows as 80, and 160 % 80 = 0; the 64 px no-picture image
		// fails, as 160 % 64 = 32.
		if (shown.getWidth() != served.getWidth())
			assertEquals(0, served.getWidth() % shown.getWidth());
		else
			assertEquals(served.getPixel(served.getWidth() / 2, served.getHeight() / 2),
					shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
	}

	/** Types the query into the action bar's search view and submits it. */
	private void search(String query) {
		// The empty prefix matches any SearchView.
		SearchView view = find(activity.getWindow().getDecorView(), SearchView.class, "");
		view.setIconified(false);
		// Submit is true, so the query listener fires as on the keyboard's search key.
		view.setQuery(query, true);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view of the type under v whose shown texts start with the prefix. */
	static <T extends View> T find(View v, Class<T> type, String prefix) {
		// The list's toString starts with "[", so the prefix is matched against the start of the
		// first text; an outer view is matched before its children.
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
