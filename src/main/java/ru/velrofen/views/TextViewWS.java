/*
 * Drawer item with a single TextView, taken as child 0 of the text_view_ws layout, whose text is
 * set through setStrings.
 */
package ru.velrofen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.velrofen.R;

public class TextViewWS extends MenuDrawerItem {
	private static final String DEBUG_TAG = "GSA:TextViewWS";
	private TextView mText;

	public TextViewWS(Context context) {
		this(context, null);
	}

	public TextViewWS(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextViewWS(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		inflateView(R.layout.text_view_ws);

		mText = (TextView) getChildAt(0);
	}

	@Override
	public void setStrings(String... strings) {
		// Any other number of strings throws, so callers must pass exactly one.
		if (strings.length != 1)
			throw new IllegalArgumentException("TextViewWS should accept exactly 1 string");

		mText.setText(strings[0]);
	}

}
