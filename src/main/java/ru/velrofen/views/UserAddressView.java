/*
 * Read-only address row: setAddress keeps the UserAddress for getAddress and shows its toString in
 * the address_text view.
 */
package ru.velrofen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.velrofen.R;
import ru.velrofen.comm.json.UserAddress;

public class UserAddressView extends CompatibleLinearLayout {
	private static final String DEBUG_TAG = "GSA:UserAddressView";

	private final TextView addressView;
	private UserAddress address;

	public UserAddressView(Context context) {
		this(context, null);
	}

	public UserAddressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserAddressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setOrientation(HORIZONTAL);

		inflateView(R.layout.user_address_view);

		addressView = (TextView) findViewById(R.id.address_text);
	}

	public void setAddress(UserAddress address) {
		this.address = address;
		// The address must be non-null here; getAddress returns null until setAddress has been
		// called.
		addressView.setText(address.toString());
	}

	public UserAddress getAddress() {
		return address;
	}

}
