/*
 * Full-width bar for the order-creation steps that inflates its layout and forwards the current
 * step to the ProgressLineView inside it.
 */
package ru.velrofen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ru.velrofen.R;

public class OrderCreationProgress extends CompatibleLinearLayout {

    @SuppressWarnings("unused")
    private static final String DEBUG_TAG = "GSA:OrderCreationProgress";

    private ProgressLineView line;

    public OrderCreationProgress(Context context) {
        this(context, null);
    }

    public OrderCreationProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderCreationProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The width fills the parent and the height follows the content; both are set in code
        // rather than by the caller.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lParams);

        inflateView(R.layout.order_creation_progress);

        line = (ProgressLineView)findViewById(R.id.progress_line);
    }

    /**
     * Passes the step number on unchanged; its valid range is whatever ProgressLineView accepts.
     */
    public void setStep(int step) {
        line.setStep(step);
    }
}
