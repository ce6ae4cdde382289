/*
 * Base class for plain screens driven by Navigator. It supplies no-op defaults for the navigation
 * callbacks and keeps the action bar icon in step with the empty-chapter flag. On view creation it
 * sets the title from the drawer names for the subclass's id. Subclasses must return their id and
 * build their own view after calling super.onCreateView, which here serves for those side effects.
 */
package ru.velrofen.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import ru.velrofen.R;
import ru.velrofen.adapters.DrawerAdapter;
import ru.velrofen.data.Navigator;

public abstract class NavigableFragment extends SherlockFragment implements Navigator.FragmentNavigation {

    private static final String DEBUG_TAG = "GSA:NavigableFragment";
    /**
     * Set by Navigator through emptyChapter; true shows the menu icon instead of the back arrow.
     */
    protected boolean isEmptyChapter;

    @Override
    public void setDesirableData(Object data) {
        // by default fragments do not expect parameters
        // feel free to override if it is your case
    }

    @Override
    public boolean goBack(Navigator navigator, Object data) {
        // Both defaults return false without using the navigator or the data.
        return false;
    }

    @Override
    public boolean goUp(Navigator navigator, Object data) {
        return false;
    }

    @Override
    public void emptyChapter(boolean isEmpty) {
        isEmptyChapter = isEmpty;
        updateIcon();
    }

    private void updateIcon() {
        final int backDrawable = (isEmptyChapter ? R.drawable.ic_menu : R.drawable.ic_back);
        final SherlockFragmentActivity activity = getSherlockActivity();
        // Skips the update while detached; the flag is kept and applied again in onCreateView.
        if (activity != null) {
            activity.getSupportActionBar().setIcon(backDrawable);
        }
    }

    /**
     * Concrete fragment should somehow identify itself
     * by returning nonnull id.
     * 
     * @return ID of current fragment
     */
    public abstract FF.FRAGMENTS getFragmentId();

    protected View inflateView(LayoutInflater inflater, int layoutId, ViewGroup container) {
        View v;
        try {
            v = inflater.inflate(layoutId, container, false);
        } catch (Exception e) {
            Log.d(DEBUG_TAG, "Catch system error, trying to free memory");
            // Makes one retry after a collection request; if the second inflation also throws, the
            // exception reaches the caller.
            System.gc();
            v = inflater.inflate(layoutId, container, false);
        }

        return v;
    }

    protected void inflateMenu(MenuInflater inflater, int resId, Menu m) {
        try {
            inflater.inflate(resId, m);
        } catch (Exception e) {
            Log.d(DEBUG_TAG, "Catch system error, trying to free memory");
            // Same single retry, but without calling System.gc first.
            inflater.inflate(resId, m);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // set the title from the drawer names when this fragment has one
        if (DrawerAdapter.FRAGMENT_NAMES.containsKey(getFragmentId())) {
            setTitle(DrawerAdapter.FRAGMENT_NAMES.get(getFragmentId()));
        }
        updateIcon();

        // Subclasses shown here ignore this result and return their own inflated view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void setTitle(String newTitle) {
        // Needs an attached activity; unlike updateIcon, there is no null check here.
        getSherlockActivity().getSupportActionBar().setTitle(newTitle);
    }

    protected Navigator getNavigator() {
        return Navigator.getInstance();
    }
}
