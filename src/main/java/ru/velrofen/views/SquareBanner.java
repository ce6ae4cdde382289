/*
 * TextView that puts an optional prefix, read once from the pvPrefix attribute, in front of every
 * text set on it.
 */
package ru.velrofen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.velrofen.R;

public class SquareBanner extends TextView {
	private static final String DEBUG_TAG = "GSA:SquareBanner";

	public SquareBanner(Context context) {
		this(context, null);
	}

	public SquareBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	String mPrefix;
	boolean mWithPrefix = false;

	public SquareBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Reuses the PriceView styleable for the prefix, with squareBadge_items as the default
		// style when the XML gives no value.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PriceView, 0,
				R.style.squareBadge_items);
		try {
			mPrefix = a.getString(R.styleable.PriceView_pvPrefix);
		} finally {
			a.recycle();
		}

	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Text passes through unchanged when no prefix is set, including calls made before the
		// constructor assigns mPrefix. With prefix "x", the text "5" is shown as "x5".
		if (mPrefix != null && !mPrefix.isEmpty()) {
			super.setText(mPrefix + text, type);
		} else {
			super.setText(text, type);
		}
	}

}
