package ru.velrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.CookieHandler;
import java.net.CookieManager;

import ru.velrofen.fragments.FF;

/**
 * Job 7's checks: an order under the shop's minimum or over its maximum sum is refused in the
 * basket, also after a rotation; the order form refuses an empty name, a short phone, a bad e-mail,
 * and a courier order without an address; a user info the backend refuses stops the sending.
 */
public class CheckoutRulesTest extends CheckoutDriver {
	@Test
	public void checksRefuseBadOrders() {
		launch();
		openCategory("Аксессуары", "Шапка вязаная");
		buy("Шапка вязаная");
		// One hat at 390 is below the minimum of 500.
		assertEquals("Минимальная сумма заказа 500", refusal());

		openChapter(FF.FRAGMENTS.CATALOGUE);
		clickText("Перчатки флисовые");
		// Two hundred pairs at 690 make 138,000, above 100,000.
		setCount(200);
		assertEquals("Сумма заказа не может превышать 100000", refusal());

		// In the basket, the gloves row opens the item page.
		clickText("Перчатки флисовые"); // the basket row opens the item page
		setCount(1);
		activity.onBackPressed(); // back to the basket
		idle();
		clickText("Оформить заказ");
		// One field is bad at a time, so the error lands on that field.
		fill("", "+79123456789", "ivan@example.com");
		assertEquals("Введите имя", refusedWithError(R.id.personal_name));
		// "+7912345" is shorter than "+79123456789".
		fill("Иван", "+7912345", "ivan@example.com");
		assertEquals("Слишком короткий номер", refusedWithError(R.id.personal_phone));
		// "ivan@" has no domain.
		fill("Иван", "+79123456789", "ivan@");
		assertEquals("Введите e-mail", refusedWithError(R.id.personal_email));

		// Courier is the first delivery way; with no address the add-address dialog opens instead.
		fill("Иван", "+79123456789", "ivan@example.com");
		clickText("Продолжить");
		assertNotNull("still on the order form", content().findViewById(R.id.order_options));
		// The form stays and the add-address dialog opens.
		assertNotNull("add-address dialog", ShadowDialog.getLatestDialog().findViewById(R.id.city_text));

		// The backend refuses the user info (the session is gone): the refusal is shown, the dialog closes.
		ShadowDialog.getLatestDialog().dismiss();
		// Groups are expanded again before each choice, so the radio button is laid out.
		expandAll();
		radio("Самовывоз");
		expandAll();
		radio("Наличные");
		clickText("Продолжить");
		((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
		synchronized (backend) { // back is pressed while it goes
			clickText("Подтвердить заказ");
			// Back during sending does not cancel it.
			ShadowDialog.getLatestDialog().onBackPressed();
			idle();
		}
		waitShown("Не удалось отправить заказ: Auth required (Authorization required)");
		waitFor("the sending dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Types the count into the item page's quantity picker. */
	private void setCount(int count) {
		ViewGroup picker = (ViewGroup) content().findViewById(R.id.det_count);
		// The count goes into every text field of the picker.
		for (int i = 0; i < picker.getChildCount(); i++)
			if (picker.getChildAt(i) instanceof EditText)
				type((EditText) picker.getChildAt(i), String.valueOf(count));
	}

	/** Presses the basket's buy button; the refusing dialog's message without sign and separators. */
	private String refusal() {
		openChapter(FF.FRAGMENTS.BASKET);
		clickText("Оформить заказ");
		// Read after the turn, so the recreated screen must show the refusal again.
		rotate(); // the refusal is shown again
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue("a refusal is shown", dialog.isShowing());
		// Digits split by one character are joined ("100,000" becomes "100000"), then everything
		// but letters, digits and spaces goes.
		String message = shadowOf(dialog).getMessage().toString().replaceAll("(\\d)\\D(\\d)", "$1$2")
				.replaceAll("[^\\p{L}\\d ]", "").trim();
		dialog.dismiss();
		idle();
		// Dismissing leaves the user in the basket, with no order form.
		assertEquals("stays in the basket", null, content().findViewById(R.id.order_options));
		return message;
	}

	/** Presses continue and returns the error the refusal put on the field. */
	private String refusedWithError(int field) {
		clickText("Продолжить");
		assertNotNull("still on the order form", content().findViewById(R.id.order_options));
		CharSequence error = ((EditText) content().findViewById(field)).getError();
		// null when the field has no error.
		return error == null ? null : error.toString();
	}
}
