/*
 * Adds, edits and removes one delivery address and one card in the personal area. Address changes
 * are checked on screen and by polling the backend's user infos through waitForAddresses; card
 * changes are checked only on screen. A missing city and a card number given as only eight digits
 * are each refused with an error on their field.
 */
package ru.velrofen;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

/**
 * Job 10: addresses (posted to the backend as the user info) and cards (kept on the phone) are
 * added, edited and removed from the personal area; a missing city and a short card number are
 * refused.
 */
public class AddressesCardsTest extends PersonalAreaTest {

	@Test
	public void addsEditsAndRemovesAddressesAndCards() {
		openPersonality();
		clickText("Учётная запись");
		clickText("Адреса доставки");
		tap("+ Добавить адрес");
		// Saving the empty form sets an error on the city field, and the dialog stays open for the
		// next input.
		press(BUTTON_POSITIVE);
		assertEquals("Введите город", error(R.id.city_text));
		type(R.id.city_text, "Москва");
		type(R.id.street_text, "Тверская");
		type(R.id.house_text, "7");
		type(R.id.flat_text, "12");
		press(BUTTON_POSITIVE);
		// The row shows the city, then street and house, then the flat.
		waitShown("Москва, Тверская 7, 12");
		waitForAddresses("Тверская 7");

		tap("Москва, Тверская 7, 12");
		// Only the house is retyped; the other fields keep their values.
		type(R.id.house_text, "9");
		press(BUTTON_POSITIVE);
		waitShown("Москва, Тверская 9, 12");
		waitForAddresses("Тверская 9");

		tap("Москва, Тверская 9, 12");
		// The neutral button removes the address.
		press(BUTTON_NEUTRAL);
		waitDialogClosed();
		// An empty string means that no user at the backend holds an address any more.
		waitForAddresses("");

		clickText("Адреса доставки");
		clickText("Банковские карты");
		tap("Добавить карту");
		type(R.id.address, "Тверская 9");
		// Eight digits with a space are refused before the full number is typed.
		type(R.id.cardNumber, "4111 1111");
		press(BUTTON_POSITIVE);
		assertEquals("Введите номер карты", error(R.id.cardNumber));
		type(R.id.cardNumber, "4111111111111111");
		type(R.id.cardExpire, "12/27");
		type(R.id.city, "Москва");
		type(R.id.index, "125009");
		type(R.id.cardOwner, "IVAN PETROV");
		press(BUTTON_POSITIVE);
		waitShown("4111111111111111");

		tap("4111111111111111");
		type(R.id.cardNumber, "5500000000000004");
		press(BUTTON_POSITIVE);
		waitShown("5500000000000004");

		tap("5500000000000004");
		press(BUTTON_NEUTRAL);
		waitDialogClosed();
		// Once the card is removed its row is gone, but the add row remains.
		assertEquals(null, AppDriver.findText(content(), "5500000000000004"));
		assertNotNull(AppDriver.findText(content(), "Добавить карту"));
	}

	private String error(int field) {
		// String.valueOf turns a missing error into "null", so the comparison shows which text was
		// found.
		return String.valueOf(((TextView) dialog().findViewById(field)).getError());
	}

	/** Waits until the backend's users hold exactly these addresses ("street house", joined by "; "). */
	private void waitForAddresses(final String expected) {
		waitFor("addresses " + expected, () -> {
			StringBuilder got = new StringBuilder();
			// Collects the addresses of all users in order, each as street and house, separated by
			// "; ".
			for (JsonNode info : backend.userInfos())
				for (JsonNode a : info.path("UserAddresses"))
					got.append(got.length() > 0 ? "; " : "").append(a.path("Street").asText()).append(' ')
							.append(a.path("House").asText());
			// Exact equality: with two addresses the expected text is, for example, "A 1; B 2",
			// and an empty string means none.
			return got.toString().equals(expected);
		});
	}
}
