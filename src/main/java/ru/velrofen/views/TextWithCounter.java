/*
 * Drawer item with a title and a counter badge. The constructor takes child 0 of text_with_counter
 * as the title, and the first child of the LinearLayout at index 1 as a SquareBanner, so the count
 * text gets that banner's prefix.
 */
package ru.velrofen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.velrofen.R;

public class TextWithCounter extends MenuDrawerItem {
	private static final String DEBUG_TAG = "GSA:TextWithCounter";
	private final TextView mTitle;
	private final SquareBanner mCount;

	public TextWithCounter(Context context) {
		this(context, null);
	}

	public TextWithCounter(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextWithCounter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		inflateView(R.layout.text_with_counter);

		mTitle = (TextView) getChildAt(0);
		
		LinearLayout countLayout = (LinearLayout) getChildAt(1);
		
		mCount = (SquareBanner) countLayout.getChildAt(0);

	}

	public void setText(String text) {
		mTitle.setText(text);
	}
	
	/**
	 * The count is shown as passed; any prefix is added by the SquareBanner.
	 */
	public void setCount(String text) {
		mCount.setText(text);
	}

	@Override
	public void setStrings(String... strings) {
		// The order is the title first, then the count.
		if (strings.length != 2)
			throw new IllegalArgumentException(this.getClass().getSimpleName() + " should accept exactly 2 string");

		setText(strings[0]);
		setCount(strings[1]);
		
	}

}
