/*
 * Abstract base for one row of the side menu. It sizes itself as a full-width list row of fixed
 * height and lays its children out horizontally and centred. It implements Checkable so a
 * single-choice ListView can mark it, and it exposes that mark as the checked drawable state for
 * its background.
 */
package ru.velrofen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Checkable;

import ru.velrofen.R;

/**
 * This class represent item of left drawer
 */
public abstract class MenuDrawerItem extends CompatibleLinearLayout implements ViewWithStrings, Checkable {

    private static final String DEBUG_TAG = "GSA:MenuDrawerItem";

    /**
     * Extra drawable state merged in while the row is checked.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;

    public MenuDrawerItem(Context context) {
        this(context, null);
    }

    public MenuDrawerItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuDrawerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // AbsListView.LayoutParams is used because the row lives inside a list; the height comes
        // from a dimension resource.
        ViewGroup.LayoutParams lParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
            (int)getResources().getDimension(R.dimen.menuDrawerItemHeight));
        checked = false;
        setLayoutParams(lParams);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int)getResources().getDimension(R.dimen.menuDrawerPadding);
        setPadding(padding, 0, padding, 0);
        setBackgroundResource(R.drawable.menu_drawer_item_background);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setChecked(boolean checked) {
        // The drawable state is refreshed only on an actual change, so repeated calls with the
        // same value do nothing.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that state_checked fits into the array when it is merged.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
