/*
 * Stand-in for the AdWired ad banner SDK (ru.ideast.adwired): no ad service is reached, the view
 * stays empty and only logs the requests it gets.
 */
package ru.ideast.adwired;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Ad banner placed from a layout; request logs the placement asked for.
 */
public class AWView extends View {
	private static final String DEBUG_TAG = "AWView";

	public AWView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad is ever loaded, so a wrap_content banner takes no height. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
	}

	public void request(char placement) {
		Log.i(DEBUG_TAG, "Banner requested for placement " + placement);
	}
}
