/*
 * Same navigation base as NavigableFragment, but for list screens built on SherlockListFragment.
 * It gives the navigation callbacks no-op defaults and switches the action bar icon between menu
 * and back according to the empty-chapter flag. It also titles the screen from the drawer names
 * for the subclass's id. Because super.onCreateView comes from the list fragment, subclasses that
 * do not inflate their own layout get the standard list view.
 */
package ru.velrofen.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import ru.velrofen.R;
import ru.velrofen.adapters.DrawerAdapter;
import ru.velrofen.data.Navigator;

public abstract class NavigableListFragment extends SherlockListFragment implements Navigator.FragmentNavigation {
    private static final String DEBUG_TAG = "GSA:NavigableListFragment";
    /**
     * Written by emptyChapter and read by updateIcon; true selects the menu icon.
     */
    protected boolean isEmptyChapter;

    @Override
    public void setDesirableData(Object data) {
        // by default fragments do not expect parameters
        // feel free to override if it is your case
    }

    @Override
    public boolean goBack(Navigator navigator, Object data) {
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

    /**
     * Protected here, so list subclasses may refresh the icon themselves; it does nothing while no
     * activity is attached.
     */
    protected void updateIcon() {
        final int backDrawable = (isEmptyChapter ? R.drawable.ic_menu : R.drawable.ic_back);
        final SherlockFragmentActivity activity = getSherlockActivity();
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
            System.gc();
            // Retries once after asking for garbage collection; a second failure propagates to the
            // caller.
            v = inflater.inflate(layoutId, container, false);
        }

        return v;
    }

    protected void inflateMenu(MenuInflater inflater, int resId, Menu m) {
        try {
            inflater.inflate(resId, m);
        } catch (Exception e) {
            Log.d(DEBUG_TAG, "Catch system error, trying to free memory");
            // Retried once, with no System.gc call before it.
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

        // Title and icon are applied first, then the list fragment's default view is returned
        // unless a subclass overrides this method.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void setTitle(String newTitle) {
        // Dereferences the activity directly, so it must only run while the fragment is attached.
        getSherlockActivity().getSupportActionBar().setTitle(newTitle);
    }

    protected Navigator getNavigator() {
        return Navigator.getInstance();
    }
}
