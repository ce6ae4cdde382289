/*
 * Every value change goes through changeValue (buttons, typing) or setValue (code), and both clamp
 * the value into [mMin, mMax]. Only changeValue calls the listener, and only when the clamped
 * value differs from the old one. showValue writes the field with mSettingText raised, so the
 * field's own text watcher ignores that write and does not re-enter changeValue.
 */
package ru.velrofen.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Number picker built as a row of three children: increment button, value field, decrement button.
 * The buttons and typing change the value within [min, max] and tell the listener; setValue does not.
 */
public class NumberPicker extends LinearLayout {

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	private final EditText mText;
	private int mMin = 0;
	private int mMax = Integer.MAX_VALUE;
	private int mValue = 0;
	/**
	 * True only while showValue writes the field, so that write is not taken as typing.
	 */
	private boolean mSettingText = false;
	private OnValueChangeListener mListener;

	public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setGravity(Gravity.CENTER_VERTICAL);

		ImageButton increment = new ImageButton(context);
		increment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeValue(mValue + 1);
			}
		});
		mText = new EditText(context);
		mText.setInputType(InputType.TYPE_CLASS_NUMBER);
		mText.setGravity(Gravity.CENTER);
		mText.setSingleLine();
		mText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			public void afterTextChanged(Editable s) {
				// An emptied field is ignored, so the user can erase and type again; the value
				// stays until focus leaves.
				if (mSettingText || s.length() == 0)
					return;
				int typed;
				try {
					typed = Integer.parseInt(s.toString());
				} catch (NumberFormatException e) {
					// Text that does not parse, such as digits beyond the int range, is taken as
					// the maximum and then clamped.
					typed = mMax;
				}
				changeValue(typed);
			}
		});
		// An emptied field shows the value again when left.
		mText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus)
					showValue();
			}
		});
		ImageButton decrement = new ImageButton(context);
		decrement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeValue(mValue - 1);
			}
		});

		addView(increment);
		addView(mText);
		addView(decrement);
		// Shows the initial value 0 once the three children are in place.
		showValue();
	}

	public void setOnValueChangedListener(OnValueChangeListener listener) {
		mListener = listener;
	}

	public void setMinValue(int min) {
		mMin = min;
		// Re-clamps the current value to the new bound without telling the listener.
		setValue(mValue);
	}

	public void setMaxValue(int max) {
		mMax = max;
		setValue(mValue);
	}

	/**
	 * Sets the value, kept within [min, max], without telling the listener.
	 */
	public void setValue(int value) {
		mValue = Math.max(mMin, Math.min(mMax, value));
		showValue();
	}

	private void changeValue(int value) {
		int old = mValue;
		mValue = Math.max(mMin, Math.min(mMax, value));
		// The field is rewritten only when its text differs from the clamped value. Typing 7
		// within range leaves the text and cursor alone; typing 150 with max 99 rewrites it to 99;
		// 07 is rewritten to 7.
		if (!String.valueOf(mValue).equals(mText.getText().toString()))
			showValue();
		if (mValue != old && mListener != null)
			mListener.onValueChange(this, old, mValue);
	}

	private void showValue() {
		mSettingText = true;
		mText.setText(String.valueOf(mValue));
		// Puts the cursor after the last digit, so typing continues at the end.
		mText.setSelection(mText.length());
		mSettingText = false;
	}
}
