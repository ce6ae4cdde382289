/*
 * List row that keeps its own checked flag, exposes it to the drawable state as state_checked so
 * the background drawable can react, and informs registered listeners. Listeners are held through
 * weak references, so a listener with no other strong reference can be collected and is then
 * skipped. setChecked and toggle both refresh the drawable state first and then notify.
 */
package ru.velrofen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ru.velrofen.R;

/**
 * Реализация пункта списка с использованием интерфейса Checkable
 */
public class CheckableListItem extends CompatibleLinearLayout implements Checkable {
    private static final String DEBUG_TAG = "GSA:CheckableListItem";

    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
    private boolean mChecked = false;

    public interface CheckChangeListener {
        void changed(CheckableListItem view, boolean isChecked);
    }
    /**
     * Registering does not keep a listener alive; cleared entries stay in the list and are skipped
     * during notification.
     */
    private ArrayList<WeakReference<CheckChangeListener>> mOnCheckListener = new ArrayList<WeakReference<CheckChangeListener>>();

    public CheckableListItem(Context context) {
        this(context, null);
    }

    public CheckableListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mChecked = false;
        this.setBackground(getResources().getDrawable(getDrawableBackground()));
    }

    /**
     * Subclasses can override this to supply another background resource; it runs during
     * construction, before subclass fields are set, so overrides must not depend on them.
     */
    protected int getDrawableBackground() {
        return R.drawable.list_background;
    }

    public void addOnCheckListener(CheckChangeListener l) {
        mOnCheckListener.add(new WeakReference<CheckChangeListener>(l));
    }

    @Override public void setChecked(boolean checked) {
        // An unchanged value does nothing, so listeners are not called twice for the same state.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
            notifyDataChange();
        }
    }

    @Override public boolean isChecked() {
        return mChecked;
    }

    @Override public void toggle() {
        // Unlike setChecked, toggle always flips the flag and always refreshes and notifies.
        mChecked = !mChecked;
        refreshDrawableState();
        notifyDataChange();
    }

    private void notifyDataChange() {
        // Listeners are called only when the item becomes checked; unchecking notifies nobody, so
        // changed always receives true.
        if (mChecked && !mOnCheckListener.isEmpty()) {
            for (WeakReference<CheckChangeListener> wl :  mOnCheckListener) {
                CheckChangeListener l = wl.get();
                if (l != null) {
                    l.changed(this, mChecked);
                }
            }
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that mergeDrawableStates has room to add state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
