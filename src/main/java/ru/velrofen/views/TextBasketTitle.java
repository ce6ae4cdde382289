/*
 * Drawer row for the basket, with a title, a goods count and a total price, filled either through
 * single setters or all at once through setStrings. The constructor depends on the
 * text_basket_title layout order: child 0 is the title TextView, and child 1 is a LinearLayout
 * holding the count TextView and then the PriceView.
 */
package ru.velrofen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.velrofen.R;
import ru.velrofen.comm.json.Currency;
import ru.velrofen.comm.json.Price;
import ru.velrofen.tools.CountDeclension;

public class TextBasketTitle extends MenuDrawerItem implements Checkable {
	private static final String DEBUG_TAG = "GSA:TextBasketTitle";
	private final TextView mTitle;
	private final TextView mCount;
	private final PriceView mPrice;

	/**
	 * Shared by all instances. It is built from four string resources and turns a count into the
	 * displayed count text.
	 */
	private static final CountDeclension mGoodsString = new CountDeclension(R.string.declension_goods_zero,
			R.string.declension_goods_one, R.string.declension_goods_two, R.string.declension_goods_many);

	public TextBasketTitle(Context context) {
		this(context, null);
	}

	public TextBasketTitle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextBasketTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		inflateView(R.layout.text_basket_title);

		mTitle = (TextView) getChildAt(0);
		
		LinearLayout countLayout = (LinearLayout) getChildAt(1);
		
		mCount = (TextView) countLayout.getChildAt(0);
		mPrice = (PriceView) countLayout.getChildAt(1);

	}

	public void setCount(int count) {
		mCount.setText(mGoodsString.declineAndJoing(count));
	}
	
	public void setPrice(Price p) {
		// A zero total hides the price entirely instead of showing PriceView's zero text.
		if(p.value == 0) {
			mPrice.setVisibility(View.GONE);
		}else{
			mPrice.setVisibility(View.VISIBLE);
			mPrice.setPrice(p);	
		}		
	}

	public void setText(String text) {
		mTitle.setText(text);
	}

	@Override
	public void setStrings(String... strings) {
		// Expects the title, count, amount and currency code in that order. The count must parse
		// as an int and the amount as a double, or a NumberFormatException is thrown.
		if (strings.length != 4)
			throw new IllegalArgumentException("TextBasketTitle should accept exactly 3 string");

		setText(strings[0]);
		setCount(Integer.valueOf(strings[1]));
		setPrice(new Price( Double.valueOf(strings[2]), Currency.create(strings[3])));
	}

}
