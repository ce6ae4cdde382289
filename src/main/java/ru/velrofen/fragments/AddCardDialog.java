/*
 * Shows a dialog form for a credit card's number, expiry, owner, zip, city and address, either
 * empty for a new card or filled from a given card. onCreateDialog builds the form and buttons,
 * and onStart, once the dialog exists, attaches the button handlers. Pressing add or change runs
 * userInputValid, then createCreditCard writes the fields into a card and passes it to the card
 * store from Informer, and the dialog closes. In edit mode a remove button deletes the given card
 * from that store.
 */
package ru.velrofen.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockDialogFragment;

import ru.velrofen.R;
import ru.velrofen.comm.json.CreditCard;
import ru.velrofen.data.Informer;

/**
 * диалог добавления или изменения кредитной карты.
 */
public class AddCardDialog extends SherlockDialogFragment {
	
	/** старая карта (в случае редактирования старой) */
	private final CreditCard mOldCard;

	/**
	 * With no card given, the dialog works in add mode: the fields start empty and the positive
	 * button adds a new card.
	 */
	public AddCardDialog() {
		mOldCard = null;
	}
	
	/**
	 * The given card fills the fields and is later edited in place, so the caller's object itself
	 * changes on save.
	 */
	public AddCardDialog(CreditCard oldCard) {
		mOldCard = oldCard;
	}
	
	/**
	 * These six references are set in onCreateDialog and read by userInputValid and
	 * createCreditCard, so both need the dialog to be created first.
	 */
	private EditText cardNumber;
	private EditText cardExpire;
	private EditText cardOwner;
	private EditText zip;
	private EditText city;
	private EditText address;
	
	// слушает нажатие положительной кнопки диалога:
	// при корректных данных сохраняет карту и закрывает диалог
	private final View.OnClickListener positiveListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// On invalid input nothing is saved and the dialog stays open, with the error shown on
			// the first bad field.
			boolean userInputValid = userInputValid();
			if(userInputValid) {
				createCreditCard();
				dismiss();
			}
		}
	};
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getSherlockActivity());
		// Get the layout inflater
	    LayoutInflater inflater = getSherlockActivity().getLayoutInflater();
	    // The view is inflated with a null parent because it is handed to the builder rather than
	    // added to a container here.
	    View v = inflater.inflate(R.layout.create_card, null);
	    cardNumber = (EditText)v.findViewById(R.id.cardNumber);
	    cardExpire = (EditText)v.findViewById(R.id.cardExpire);
	    cardOwner = (EditText)v.findViewById(R.id.cardOwner);
	    zip = (EditText)v.findViewById(R.id.index);
	    city = (EditText)v.findViewById(R.id.city);
	    address = (EditText)v.findViewById(R.id.address);
	    
	    builder.setView(v);
	    
	    // Edit mode adds a remove button and labels the positive button as change instead of add.
	    if(mOldCard != null) {
	    	city.setText(mOldCard.city);
	    	cardExpire.setText(mOldCard.expirationDate);
	    	cardNumber.setText(mOldCard.number);
	    	cardOwner.setText(mOldCard.owner);
	    	zip.setText(mOldCard.zipCode);
	    	address.setText(mOldCard.address);
	    	
	    	// кнопка удаления старой карты
	    	builder.setNeutralButton(getString(R.string.add_card_dialog_remove), null);
	    	
	    	// кнопка изменения старой карты
	    	builder.setPositiveButton(getString(R.string.add_card_dialog_change), null);
	    }
	    else {
	    	// кнопка добавления карты (для случая новой карты)
	    	builder.setPositiveButton(getString(R.string.add_card_dialog_add), null);
	    }
	    
	    // кнопка отмены
		builder.setNegativeButton(getString(R.string.add_card_dialog_cancel), null);

		return builder.create();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		AlertDialog dialog = (AlertDialog)getDialog();
		if(dialog != null) {
			// getButton returns a button that was never added too, hidden, so the neutral button is
			// shown only when an old card was given.
			Button diaBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			// Setting the button's own listener replaces the dialog's default handling, which
			// would close it on any press, so dismiss() runs only after valid input.
			diaBtn.setOnClickListener(positiveListener);
			
			diaBtn = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
			diaBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removal also requires the form to pass userInputValid; the store then
					// deletes mOldCard, the card given when the dialog was made.
					boolean userInputValid = userInputValid();
					if(userInputValid) {
						Informer.getInstance().storableCreditCards().delCard(mOldCard);
						dismiss();
					}
				}
			});
			
		}
	}
	
	/**
	 * создает новую карту или изменяет старую по введенным данным
	 */
	private void createCreditCard() {
		
		// Editing reuses the given object, so when mOldCard is set both arguments to changeCard
		// are the same card.
		CreditCard card = mOldCard;
		if(card == null)
			card = new CreditCard();
		card.city = city.getText().toString();
		card.number = cardNumber.getText().toString();
		card.owner = cardOwner.getText().toString();
		card.expirationDate = cardExpire.getText().toString();
		card.address = address.getText().toString();
		card.zipCode = zip.getText().toString();

		if(mOldCard == null) { 				// добавляем новую карту
			Informer.getInstance().storableCreditCards().addCard(card);
		}
		else {
			Informer.getInstance().storableCreditCards()
				.changeCard(mOldCard, card);
		}
	}

	/**
	 * функция проверяет правильность введенных данных. Если проблемы, то поле с ошибкой становится в фокус
	 */
	private boolean userInputValid() {
		// Fields are checked in a fixed order: address, number, expiry, city, zip, owner. The
		// first failing one gets an error message and focus and false is returned, so each press
		// shows at most one error.
		boolean ret = false;
		
		EditText control = address;
		String str = control.getText().toString();
		
		if(str.isEmpty()) {
			control.setError(getString(R.string.add_card_dialog_empty_addr));
			control.requestFocus();
			return ret;
		}
		
		control = cardNumber;
		str = control.getText().toString();
		// Shorter than 16 characters fails, e.g. 15 is rejected and 16 or more passes; the length
		// counts every character, not only digits.
		if(str.isEmpty() || control.length() < 16) {
			control.setError(getString(R.string.add_card_dialog_empty_number));
			control.requestFocus();
			return ret;
		}		
		control = cardExpire;
		str = control.getText().toString();
		if(str.isEmpty()) {
			control.setError(getString(R.string.add_card_dialog_empty_expire));
			control.requestFocus();
			return ret;
		}		
		control = city;
		str = control.getText().toString();
		if(str.isEmpty()) {
			control.setError(getString(R.string.add_card_dialog_empty_city));
			control.requestFocus();
			return ret;
		}
		control = zip;
		str = control.getText().toString();
		if(str.isEmpty()) {
			control.setError(getString(R.string.add_card_dialog_empty_zip));
			control.requestFocus();
			return ret;
		}
		control = cardOwner;
		str = control.getText().toString();
		if(str.isEmpty()) {
			control.setError(getString(R.string.add_card_dialog_empty_owner));
			control.requestFocus();
			return ret;
		}

		// Reached only when all six fields have passed.
		return true;
	}

}
