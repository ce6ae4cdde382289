/*
 * ImageView subclass whose constructors pass the context through gcHack unchanged and whose
 * setImageResource only delegates to ImageView.
 */
package ru.velrofen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CompatibleImageView extends ImageView {
    static private int FACTOR = 5;
    static private int CALL_COUNTER = 0;
    public CompatibleImageView(Context context) {
        super(gcHack(context));
    }

    public CompatibleImageView(Context context, AttributeSet attrs) {
        super(gcHack(context), attrs);
    }

    public CompatibleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(gcHack(context), attrs, defStyle);
    }

    private static Context gcHack(Context context) {
        return context;
    }

    @Override public void setImageResource(int resId)
    {
        super.setImageResource(resId);
    }

    /**
     * Synchronized so the shared static counter advances atomically; with FACTOR 5 it returns true
     * on calls 5, 10, 15 and so on, resetting the counter to 0 each time.
     */
    static private synchronized boolean shouldCollect() {
        boolean collect = false;
        if (++CALL_COUNTER % FACTOR == 0) {
            CALL_COUNTER = 0;
            collect = true;
        }
        return collect;
    }
}
