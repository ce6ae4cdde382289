/*
 * Shows a price as two text children of the price_view layout: a prefix and a formatted value. The
 * constructor reads the prefix, text size, the text and value colors, and a starting price from
 * the PriceView XML attributes. After that, callers change the value through the setPrice
 * overloads, which all end in the Currency one, and change the prefix through setPrefix.
 */
package ru.velrofen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import ru.velrofen.R;
import ru.velrofen.comm.json.Currency;
import ru.velrofen.comm.json.Price;
import ru.velrofen.comm.json.ResHelp;

public class PriceView extends CompatibleLinearLayout {
	private static final String DEBUG_TAG = "GSA:SquareBanner";
	TextView mPrefix, mValue;
	/**
	 * Text shown in place of a formatted amount when the price is exactly zero. It is read once
	 * per instance from the shared ResHelp resources.
	 */
	private final String ZERO_PRICE = ResHelp.getInstance().s(R.string.price_view_zero);

	public PriceView(Context context) {
		this(context, null);
	}

	public PriceView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public PriceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setOrientation(HORIZONTAL);

		inflateView(R.layout.price_view);

		int textColor = getResources().getColor(android.R.color.black);
		int valueColor = textColor;
		float textSize = 10;

		// The child order of price_view matters: index 0 must be the prefix TextView and index 1
		// the value TextView, or these casts fail.
		mPrefix = (TextView) getChildAt(0);
		mValue = (TextView) getChildAt(1);
		
		// Only the value gets the bundled font; the prefix keeps the typeface its layout gives it.
		Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Regular-P.ttf");
		mValue.setTypeface(typeface);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PriceView, 0, 0);
		try {
			mPrefix.setText(a.getString(R.styleable.PriceView_pvPrefix));

			textSize = a.getDimension(R.styleable.PriceView_pvTextSize, textSize);
			textColor = a.getColor(R.styleable.PriceView_pvTextColor, textColor);
			// The value color falls back to the resolved text color, so setting only pvTextColor
			// tints both children.
			valueColor = a.getColor(R.styleable.PriceView_pvValueColor, textColor);

			// getDimension already returns pixels, so the size is applied in PX units to avoid
			// scaling it twice. The default of 10 is therefore 10 raw pixels.
			mPrefix.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			mValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			setPrice(a.getFloat(R.styleable.PriceView_pvPrice, 0), Currency.UNKNOWN);

			mPrefix.setTextColor(textColor);
			mValue.setTextColor(valueColor);
		} finally {
			a.recycle();
		}

	}
	
	public void setPrice(double price, String currency) {
		setPrice(price, Currency.create(currency));
	}
	
	public void setPrice(double price, Currency currency ) {		
		
		String currencySign = currency.getSymbol();
		// The comparison is exact: any nonzero amount, however small, is formatted rather than
		// replaced by the zero text.
		if (price == 0) {
			mValue.setText(ZERO_PRICE);
		} else {
			mValue.setText(Price.format(price, currencySign));
		}
		
	}
	
	public void setPrice(Price price) {		
		setPrice(price.value,price.currency);
	}
	
	public void setPrefix(String prefix) {
		mPrefix.setText(prefix);
	}


}
