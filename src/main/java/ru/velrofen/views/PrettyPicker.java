/*
 * Restyled NumberPicker with small transparent plus and minus buttons, a larger themed text field
 * between them and a range of 0 to 999.
 */
package ru.velrofen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import ru.velrofen.R;

public class PrettyPicker extends NumberPicker {
    @SuppressWarnings("unused")
    private static final String DEBUG_TAG = "GSA:PrettyPicker";
    
    /**
     * Field initializers run after the NumberPicker constructor, so these read the children it has
     * already added. They expect the increment button, input and decrement button at indices 0, 1
     * and 2.
     */
    ImageButton mIncrementButton = (ImageButton)getChildAt(0);
    EditText    mInputText       = (EditText)getChildAt(1);
    ImageButton mDecrementButton = (ImageButton)getChildAt(2);

    public PrettyPicker(Context context) {
        this(context, null);
    }

    public PrettyPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public PrettyPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        int imageSize = (int)getResources().getDimension(R.dimen.pickerImagesSize);
        int imagePadding = (int)getResources().getDimension(R.dimen.pickerSignPadding);

        // Weights of 2 + 6 + 2 fill the sum of 10, giving each button two tenths of the spare
        // space and the text field six tenths.
        setWeightSum(10);

        // Each button is imageSize plus padding wide and imageSize tall; setMaxWidth below caps it
        // at the same width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize + imagePadding, imageSize,
            2.0f);
        mIncrementButton.setLayoutParams(params);
        mDecrementButton.setLayoutParams(params);

        mIncrementButton.setBackground(getResources().getDrawable(R.drawable.transparent));
        mDecrementButton.setBackground(getResources().getDrawable(R.drawable.transparent));

        mIncrementButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_plus_small));
        mDecrementButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_minus_small));

        mIncrementButton.setMaxWidth(imageSize + imagePadding);
        mDecrementButton.setMaxWidth(imageSize + imagePadding);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, 6.0f);
        mInputText.setLayoutParams(params);

        mInputText.setBackground(getResources().getDrawable(R.drawable.transparent));
        // The size is applied in pixels because getDimension already converts the resource to
        // pixels.
        mInputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pickerTextSize));
        mInputText.setTextColor(getResources().getColor(R.color.pickerTextColor));

        setMinValue(0);
        setMaxValue(999);
    }
}
