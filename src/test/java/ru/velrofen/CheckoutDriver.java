package ru.velrofen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Steps of the checkout tests: buying from the catalogue, filling the order form, adding addresses
 * and choosing its radio buttons. A tall screen keeps the whole order form laid out.
 */
@Config(qualifiers = "h1600dp")
public abstract class CheckoutDriver extends ShopAppTest {
	protected void openCategory(String category, final String item) {
		clickText(category);
		// Items load asynchronously, so the category's item is awaited.
		waitFor(item, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppDriver.findText(content(), item) != null;
			}
		});
	}

	/** Clicks the buy toggle on the catalogue row showing this name. */
	protected void buy(String name) {
		View row = AppDriver.findText(content(), name);
		// Climbs to the first ancestor holding the button; unlike the basket's row() it needs no
		// ListView.
		while (row.findViewById(R.id.position_buyButton) == null)
			row = (View) row.getParent();
		row.findViewById(R.id.position_buyButton).performClick();
		idle();
	}

	protected void fill(String name, String phone, String email) {
		// Each field is idled after typing, so work posted by its text watchers runs before the
		// next one.
		type((EditText) content().findViewById(R.id.personal_name), name);
		type((EditText) content().findViewById(R.id.personal_phone), phone);
		type((EditText) content().findViewById(R.id.personal_email), email);
	}

	/** Opens every group of the order form, as tapping each title does. */
	protected void expandAll() {
		ExpandableListView list = (ExpandableListView) content().findViewById(R.id.order_options);
		// Collapsed groups have no child views; expanding them creates the radio buttons and
		// address rows.
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++)
			list.expandGroup(i);
		idle();
	}

	protected void addAddress(String city, String street, String house, String flat) {
		// Clicking the text view triggers the row's own listener, not the list's item click.
		AppDriver.findText(content(), "+ Добавить адрес").performClick(); // the row's own listener
		idle();
		// The address dialog is taken as the most recent one.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		type((EditText) dialog.findViewById(R.id.city_text), city);
		type((EditText) dialog.findViewById(R.id.street_text), street);
		type((EditText) dialog.findViewById(R.id.house_text), house);
		type((EditText) dialog.findViewById(R.id.flat_text), flat);
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		// The dialog closes only when the address is accepted.
		assertTrue("the dialog closes", !dialog.isShowing());
	}

	/** Checks the order form's radio button with this text. */
	protected void radio(String text) {
		RadioButton button = findRadio(content(), text);
		assertNotNull(text, button);
		button.performClick();
		idle();
	}

	private static RadioButton findRadio(View view, String text) {
		// Whole-text match, depth-first; leaf views skip the loop through its condition.
		if (view instanceof RadioButton && text.equals(((RadioButton) view).getText().toString()))
			return (RadioButton) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			RadioButton found = findRadio(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	protected void type(EditText field, String text) {
		field.setText(text);
		idle();
	}
}
