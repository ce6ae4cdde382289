/*
 * Checkable button whose label and text color follow its checked state: checked shows the
 * buy_button_buy text in the basket color, and unchecked shows the buy_button_delete text. The
 * text size comes from a dimension resource applied in pixels.
 */
package ru.velrofen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

import ru.velrofen.R;

public class BuyButton extends CompoundButton {
    private static final String DEBUG_TAG = "GSA:SquareBanner";

    public BuyButton(Context context) {
        this(context, null);
    }

    public BuyButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.posBuyButtonTextSize));
        // When the button is already unchecked, setChecked returns without calling changeText, so
        // changeText is called explicitly to set the initial label.
        setChecked(false);
        changeText();
    }

    private void changeText() {
        if (isChecked()) {
            setText(R.string.buy_button_buy);
            setTextColor(getResources().getColor(R.color.buyButtonBasketTextColor));
        } else {
            setText(R.string.buy_button_delete);
            setTextColor(getResources().getColor(R.color.posBuyButtonTextColor));
        }
    }

    /**
     * An unchanged value returns at once, so only a real change reaches super and refreshes the
     * label and color.
     */
    @Override public void setChecked(boolean checked) {
        if (isChecked() == checked) {
            return;
        }
        super.setChecked(checked);
        changeText();
    }

}
