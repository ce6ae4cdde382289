/*
 * TextView that, in each of its constructors, loads the Roboto-Regular-P.ttf asset and sets it as
 * its typeface.
 */
package ru.velrofen.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CompatibleTextView extends TextView {
    public CompatibleTextView(Context context) {
        super(context);
        loadFont();
    }

    public CompatibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadFont();
    }

    public CompatibleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadFont();
    }

    /**
     * Each instance creates a new Typeface from the asset; if the asset is missing,
     * createFromAsset throws and construction fails.
     */
    private void loadFont() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Regular-P.ttf");
        this.setTypeface(tf);
    }
}
