package ru.velrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ru.velrofen.comm.json.Currency;
import ru.velrofen.comm.json.Price;
import ru.velrofen.data.BasketData;
import ru.velrofen.data.Navigator;
import ru.velrofen.fragments.FF;
import ru.velrofen.fragments.OrderCreation;
import ru.velrofen.tools.gallery.GalleryViewPager;
import ru.velrofen.tools.gallery.TouchImageView;
import ru.velrofen.views.VariantView;

/**
 * Jobs 4 and 5: the item page (details, variants, buy toggle, quantity picker, menu) and the
 * full-screen pictures of an item, swiped and zoomed; a picture that fails to load shows fitted.
 */
@Config(qualifiers = "w411dp-h891dp")
public class PositionTest extends ShopAppTest {

	@Test
	public void itemPageAndPictures() {
		launch();
		BasketData basket = activity.getBasket();
		clickText("Одежда");
		waitShown("Футболка хлопковая");
		clickText("Футболка хлопковая");
		waitShown("Описание");
		String page = texts();
		// The price is formatted with Price.format and the RUB symbol, as the page does.
		assertTrue(page, page.contains("10105") && page.contains("В наличии")
				&& page.contains(Price.format(990, Currency.RUB.getSymbol()))
				&& page.contains("Футболка из мягкого хлопка. Есть в трёх размерах."));
		clickText("Характеристики");
		clickText("Варианты");
		page = texts();
		assertTrue(page, page.contains("Размер : S") && page.contains("Артикул: 10106")
				&& page.contains("Размер : M") && page.contains("Артикул: 10107"));

		// buy toggle, then one more with the picker
		clickView(content().findViewById(R.id.det_buy));
		// The toggle puts one of item 105 into the basket.
		assertEquals(1, basket.getItemCount(105));
		// Child 0 of the picker adds one (1 to 2); child 2 takes one away (see below, 1 to 0).
		clickView(picker().getChildAt(0));
		assertEquals(2, basket.getItemCount(105));

		// call the shop: refused without telephony, else the first contact phone is called
		menu(R.id.menu_call);
		// Without FEATURE_TELEPHONY a toast refuses the call and no activity starts.
		assertEquals("Устройство не может звонить", ShadowToast.getTextOfLatestToast());
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		menu(R.id.menu_call);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+78000000001", call.getDataString());

		// a variant opens its own page; the picker taking it down to 0 takes it out of the basket
		CatalogueTest.find(content(), VariantView.class, "Артикул: 10107").performClick();
		waitShown("Футболка хлопковая, L");
		assertTrue(texts().contains("10107"));
		clickView(content().findViewById(R.id.det_buy));
		assertEquals(1, basket.getItemCount(107));
		clickView(picker().getChildAt(2));
		// At 0 the variant leaves the basket and the page offers "Купить" again.
		assertEquals(0, basket.getItemCount(107));
		assertTrue(texts(), texts().contains("Купить"));
		back();
		waitShown("Футболка хлопковая");
		// The parent item keeps its count of 2; the variant's removal does not touch it.
		assertTrue(texts(), texts().contains("В корзине, 2"));

		// the next item page opened shows its own count: the bought one's saved state changes nothing
		back();
		waitShown("Куртка ветрозащитная");
		clickText("Куртка ветрозащитная");
		waitShown("Описание");
		// The new page's item starts at 0 while 105 keeps 2.
		assertEquals(0, basket.getItemCount(108));
		assertEquals(2, basket.getItemCount(105));
		assertTrue(texts(), texts().contains("Купить"));

		// menu buy starts the order
		menu(R.id.menu_buy);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof OrderCreation);
		// Three backs leave the order, the item page and the item list.
		back();
		back();
		back();

		// the pictures of an item with several: swipe to the next, double tap zooms, a drag then pans
		waitShown("Обувь");
		clickText("Обувь");
		waitShown("Кроссовки беговые");
		clickText("Кроссовки беговые");
		waitShown("Описание");
		clickView(content().findViewById(R.id.det_image));
		GalleryViewPager pager = (GalleryViewPager) content().findViewById(R.id.gallery);
		assertEquals(3, pager.getAdapter().getCount());
		swipe(pager);
		assertEquals(1, pager.getCurrentItem());
		TouchImageView picture = page(pager, 1);
		CatalogueTest.waitForPicture(picture, "item-101-side.png");
		float fitted = matrix(picture, Matrix.MSCALE_X);
		doubleTap(picture);
		// A double tap zooms to 2.5 times the fitted scale; for example, fitted 0.4 gives 1.0.
		assertEquals(2.5f * fitted, matrix(picture, Matrix.MSCALE_X), 0.01f);
		float left = matrix(picture, Matrix.MTRANS_X);
		// While zoomed, a swipe pans the picture instead of turning the page. The translation must
		// move by more than 1 px.
		swipe(pager);
		assertEquals(1, pager.getCurrentItem());
		assertNotEquals(left, matrix(picture, Matrix.MTRANS_X), 1f);

		// back on the item page
		back();
		waitShown("Описание");

		// a picture address the backend does not have shows the no-picture image fitted to its page
		back();
		back();
		waitShown("Одежда");
		clickText("Одежда");
		waitShown("Куртка ветрозащитная");
		clickText("Куртка ветрозащитная");
		waitShown("Описание");
		clickView(content().findViewById(R.id.det_image));
		pager = (GalleryViewPager) content().findViewById(R.id.gallery);
		assertEquals(2, pager.getAdapter().getCount());
		swipe(pager);
		assertEquals(1, pager.getCurrentItem());
		// The no-picture drawable's width is what identifies the page showing it.
		final int side = activity.getResources().getDrawable(R.drawable.ic_product_no_image).getIntrinsicWidth();
		final GalleryViewPager gallery = pager;
		waitFor("the no-picture image", () -> pageShowing(gallery, side) != null);
		TouchImageView missing = pageShowing(pager, side);
		// Fitted means scale = shorter view side / drawable side; a 400x800 view and a 200 px
		// drawable give 2.0.
		assertEquals(Math.min(missing.getWidth(), missing.getHeight()) / (float) side,
				matrix(missing, Matrix.MSCALE_X), 0.01f);
		back();
		waitShown("Описание");

		// the basket button of the item page opens the basket
		menu(R.id.menu_basket);
		assertEquals(FF.FRAGMENTS.BASKET, Navigator.getInstance().currentChapter());
	}

	/** The picture of the pager's page at this position (pages are laid out a width apart). */
	private static TouchImageView page(ViewGroup pager, int position) {
		// Page p sits at left p times the width; with a 1080 px pager, page 1 starts at 1080.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == position * pager.getWidth())
				return CatalogueTest.find(pager.getChildAt(i), TouchImageView.class, "");
		throw new AssertionError("no page " + position);
	}

	/** The picture of the pager's page showing a drawable this wide, or null. */
	private static TouchImageView pageShowing(ViewGroup pager, int width) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			TouchImageView image = CatalogueTest.find(pager.getChildAt(i), TouchImageView.class, "");
			// Any drawable of the same intrinsic width would match as well.
			if (image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == width)
				return image;
		}
		return null;
	}

	private static float matrix(TouchImageView image, int index) {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		// Values come in the matrix's row-major order; MSCALE_X and MTRANS_X index into it.
		return values[index];
	}

	/** A quick drag from right to left across most of the view. */
	private static void swipe(View view) {
		long t = SystemClock.uptimeMillis();
		// The drag runs from 80% to 20% of the width in five 12% steps within 60 ms; on a 1000 px
		// view that is 800, 680, 560, 440, 320, 200.
		float y = view.getHeight() / 2f, w = view.getWidth();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.8f, y, 0));
		for (int i = 1; i <= 5; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.8f - i * 0.12f), y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, w * 0.2f, y, 0));
		// One second lets the pager settle on its page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void doubleTap(View view) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The second tap starts 150 ms after the first, inside the usual double-tap timeout.
		view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Selects the item of the action bar menu, as the window does. */
	private void menu(int id) {
		// Goes through the activity's options menu handling, not a view click.
		shadowOf(activity).clickMenuItem(id);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ViewGroup picker() {
		return (ViewGroup) content().findViewById(R.id.det_count);
	}

	private void back() {
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void clickView(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
