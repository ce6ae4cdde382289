/*
 * Fixed rating widget: it only inflates the rating layout and has no methods to change what it
 * shows.
 */
package ru.velrofen.views;

import android.content.Context;
import android.util.AttributeSet;

import ru.velrofen.R;

public class Rating extends CompatibleLinearLayout {
	private static final String DEBUG_TAG = "GSA:Rating";

	public Rating(Context context) {
		this(context, null);
	}

	public Rating(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Rating(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		inflateView(R.layout.rating);
	}
}
