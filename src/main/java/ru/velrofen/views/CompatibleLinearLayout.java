package ru.velrofen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout base of the custom views: inflates a layout into itself, retrying once after a
 * garbage collection when inflating fails (as NavigableFragment.inflateView does).
 */
public class CompatibleLinearLayout extends LinearLayout {
	private static final String DEBUG_TAG = "GSA:CompatibleLinearLayout";

	public CompatibleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Inflates layoutId with this view as its parent, so a merge root adds its children here.
	 */
	protected View inflateView(int layoutId) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		try {
			// With attachToRoot the call returns this layout, not the inflated root.
			return inflater.inflate(layoutId, this, true);
		} catch (Exception e) {
			Log.d(DEBUG_TAG, "Catch system error, trying to free memory");
			System.gc();
			// The retry is not caught, so a second failure reaches the caller.
			return inflater.inflate(layoutId, this, true);
		}
	}
}
