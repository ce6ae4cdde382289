/*
 * Row showing one user address with a radio button, for choosing an address from a list.
 * setAddress stores the address and fills a title made of the address label plus its id, and a
 * body made of the address's toString. setSelectable shows or removes the radio button. The radio
 * itself is exposed, so the caller manages checking and grouping.
 */
package ru.velrofen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import ru.velrofen.R;
import ru.velrofen.comm.json.UserAddress;

public class UserAddressSelectableView extends CompatibleLinearLayout {
	private static final String DEBUG_TAG = "GSA:UserAddressSelectableView";

	private RadioButton mRadio;
	private TextView mTitle;
	private TextView mText;
	private UserAddress mAddress;
	private boolean isSelectable;

	public UserAddressSelectableView(Context context) {
		this(context, null);
	}

	public UserAddressSelectableView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserAddressSelectableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setOrientation(HORIZONTAL);

		inflateView(R.layout.user_address_view_selectable);

		mRadio = (RadioButton) findViewById(R.id.address_radio_button);
		mTitle = (TextView) findViewById(R.id.address_title);
		mText = (TextView) findViewById(R.id.address_text);
	}

	public void setAddress(UserAddress userAddress) {
		mAddress = userAddress;
		// The id is appended right after the label, with no separator added here.
		mTitle.setText(getContext().getString(R.string.address) + userAddress.id);
		mText.setText(userAddress.toString());
	}

	public void setSelectable(boolean flag) {
		// GONE rather than INVISIBLE, so no space is kept for the hidden radio.
		if (flag)
			mRadio.setVisibility(View.VISIBLE);
		else
			mRadio.setVisibility(View.GONE);
	}

	public RadioButton getRadio() {
		return mRadio;
		
	}

	public UserAddress getAddress() {
		return mAddress;
	}

}
