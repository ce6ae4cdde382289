/*
 * Creates a new user address, or edits or removes the one passed to the constructor, and writes
 * the result to the user info store in Informer. onCreateDialog builds the form and, in edit mode,
 * fills it from the old address. onStart then replaces the button handlers so the dialog stays
 * open until validation passes. Every action except cancel calls userInputValid before touching
 * the store.
 */
package ru.velrofen.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;

import ru.velrofen.R;
import ru.velrofen.comm.json.UserAddress;
import ru.velrofen.data.Informer;

public class AddAddressDialog extends SherlockDialogFragment { 
	
	/**
	 * Set in onCreateDialog; the click handlers read them, so they hold views only after the
	 * dialog is created.
	 */
	private TextView street,city,flat,house,zip,floor,gate,code;

	/**
	 * Null selects add mode; otherwise the dialog edits this object.
	 */
	private final UserAddress mOldAddress;
	
	public AddAddressDialog(){
		mOldAddress = null;
	}
	
	public AddAddressDialog(UserAddress address){
		mOldAddress = address;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder b = new AlertDialog.Builder(getSherlockActivity());
		View mDialogView = getSherlockActivity().getLayoutInflater().inflate(R.layout.new_addres_frg, null);
		city = (TextView)mDialogView.findViewById(R.id.city_text);
		street = (TextView)mDialogView.findViewById(R.id.street_text);
		house = (TextView)mDialogView.findViewById(R.id.house_text);
		flat = (TextView)mDialogView.findViewById(R.id.flat_text);
		zip = (TextView)mDialogView.findViewById(R.id.zip_text);
		floor = (TextView)mDialogView.findViewById(R.id.floor);
		gate = (TextView)mDialogView.findViewById(R.id.gate);
		code = (TextView)mDialogView.findViewById(R.id.code);
		b.setView(mDialogView);
		if(mOldAddress != null){
			city.setText(mOldAddress.city);
			street.setText(mOldAddress.street);
			house.setText(mOldAddress.house);
			flat.setText(mOldAddress.apartment);
			zip.setText(mOldAddress.zipCode);
			floor.setText(mOldAddress.floor);
			gate.setText(mOldAddress.gate);
			code.setText(mOldAddress.doorCode);
			// Buttons get null listeners here; onStart attaches the real ones.
			b.setNeutralButton(getString(R.string.add_address_dialog_remove), null);
			b.setPositiveButton(getString(R.string.add_address_dialog_change),null);
		}else{
			b.setPositiveButton(getString(R.string.add_address_dialog_add),null);
		}
		b.setNegativeButton(getString(R.string.add_address_dialog_cancel), null);
		return b.create();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Handlers set on the buttons directly replace AlertDialog's default of dismissing on any
		// button click, so an invalid form leaves the dialog open with the error shown; getDialog
		// is null when the fragment is not shown as a dialog.
		AlertDialog d = (AlertDialog)getDialog();
		if(d != null){
			Button b = d.getButton(Dialog.BUTTON_POSITIVE);
			b.setOnClickListener(positiveListener);
			// The neutral button shows only in edit mode; for a new address getButton still returns
			// it, hidden, so its listener is set but never reached.
			b = d.getButton(Dialog.BUTTON_NEUTRAL);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {					
					// Removal also requires city, street and house to be non-empty.
					if(userInputValid()){
						Informer.getInstance().storableUserInfo().delAddress(mOldAddress);
						AddAddressDialog.this.dismiss();
					}
				}
			});
		}
	}
	
	private final View.OnClickListener positiveListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(userInputValid()){
				createUserAddress();
				AddAddressDialog.this.dismiss();
			}
		}
	};
	
	private void createUserAddress(){
		// In edit mode the old object is overwritten in place, so changeAddress receives the same
		// instance as both the old and the new address.
		UserAddress addr = mOldAddress;
		if(addr == null)
			addr = new UserAddress();
		addr.city = city.getText().toString();
		addr.street = street.getText().toString();
		addr.house = house.getText().toString();
		addr.apartment = flat.getText().toString();
		addr.zipCode = zip.getText().toString();
		addr.doorCode = code.getText().toString();
		addr.gate = gate.getText().toString();
		addr.floor = floor.getText().toString();
		if(mOldAddress == null)
			Informer.getInstance().storableUserInfo().addAddress(addr);
		else
			Informer.getInstance().storableUserInfo().changeAddress(mOldAddress,addr);
	}
	
	private boolean userInputValid (){
		// Checks city, then street, then house; only the first empty field gets an error and
		// focus, e.g. a filled city with an empty street marks street and leaves house unchecked.
		boolean valid = false;
		
		if(city.getText().length() == 0){
			city.setError(getString(R.string.add_address_dialog_empty_city));
			city.requestFocus();
		}else if(street.getText().length() == 0){
			street.setError(getString(R.string.add_address_dialog_empty_street));
			street.requestFocus();			
		}else if(house.getText().length() == 0){
			house.setError(getString(R.string.add_address_dialog_empty_house));
			house.requestFocus();			
		}else{
			valid = true;
		}
		return valid;			
	}

}
