/*
 * Button with fixed content: centered continue_shopping_button text in the accent color, set in
 * the three-argument constructor that the shorter constructors chain to.
 */
package ru.velrofen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import ru.velrofen.R;

public class ContinueShoppingButton extends Button {
    private static final String DEBUG_TAG = "GSA:ContinueShoppingButton";

    public ContinueShoppingButton(Context context) {
        this(context, null);
    }

    public ContinueShoppingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * These calls run after super, so they override any gravity, text or color given in XML
     * attributes.
     */
    public ContinueShoppingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER);
        setText(context.getString(R.string.continue_shopping_button));
        setTextColor(getResources().getColor(R.color.accentColor));
    }
}
