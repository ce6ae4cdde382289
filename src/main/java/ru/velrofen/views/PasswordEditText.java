/*
 * Password field that starts hidden and switches between hidden and visible text each time the
 * user taps its right-hand drawable.
 */
package ru.velrofen.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

public class PasswordEditText extends EditTextWithDrawableListener
        implements EditTextWithDrawableListener.DrawableClickListener {

    private boolean mIsVisible;

    /**
     * Both input types keep the text class and differ only in the password variation: visible
     * versus masked.
     */
    final private int mVisibleIT     = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    final private int mInvisibleIT   = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void onClick(EditTextWithDrawableListener view,
            EditTextWithDrawableListener.DrawableClickListener.DrawablePosition target) {
        // Taps on other drawable positions are ignored.
        if (target == EditTextWithDrawableListener.DrawableClickListener.DrawablePosition.RIGHT) {
            toggleVisibility();
        }
    }

    private void toggleVisibility() {
        if (mIsVisible) {
            setInputType(mInvisibleIT);
        }
        else {
            setInputType(mVisibleIT);
        }

        // The flag is flipped after the input type changes, so it always matches the type
        // currently applied.
        mIsVisible = !mIsVisible;
    }

    private void init() {
        setDrawableClickListener(this);

        mIsVisible = false;
        setInputType(mInvisibleIT);
    }
}
