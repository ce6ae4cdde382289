/*
 * Shows a browsable catalogue as one list: category rows from one cursor loader, followed by item
 * rows from a second, joined in a MergeAdapter. Which rows load depends on mCurrentNavigation.
 * This is a NavigationData holding either a parent category id or a search query, plus a saved
 * scroll position. setDesirableData, goBack and goUp replace that state and restart both loaders,
 * so CatHandler and PosHandler rebuild their queries from it. A click first saves the current
 * scroll into the top history entry and then pushes a new entry; onCreateView scrolls back to the
 * position stored in the current state.
 */
package ru.velrofen.fragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.commonsware.cwac.merge.MergeAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Stack;

import ru.velrofen.R;
import ru.velrofen.data.BasketData;
import ru.velrofen.data.Navigator;
import ru.velrofen.data.Photographer;
import ru.velrofen.db.Contract;
import ru.velrofen.fragments.FF.FRAGMENTS;
import ru.velrofen.tools.Utils;
import ru.velrofen.views.CategoryListItem;
import ru.velrofen.views.PositionListItem;

public class Catalogue extends NavigableListFragment {

    private CategoriesAdapter mCatAdapter;
    private PositionsAdapter  mPosAdapter;
    private MergeAdapter      mAdapter;
    private static final String DT     = "GSA:Catalogue";

    /**
     * Both loaders share this fragment's LoaderManager, so their ids must differ: categories use 0
     * and items use 1.
     */
    private static final int    CAT_LOADER_ID          = 0;
    private static final int    POS_LOADER_ID          = CAT_LOADER_ID + 1;

    /**
     * Column order here must match the *_CURSOR_N indices below: _id 0, name 1, picu 2, childCount
     * 3.
     */
    private static final String[] CAT_PROJECTION = { "_id", "name", "picu", "childCount" };
    private static final int    ID_CURSOR_N            = 0;
    private static final int    NAME_CURSOR_N          = ID_CURSOR_N + 1;
    private static final int    PIC_CURSOR_N           = NAME_CURSOR_N + 1;
    private static final int    CHILD_COUNT_CURSOR_N   = PIC_CURSOR_N + 1;

    /**
     * Its first three columns match CAT_PROJECTION, so the ID, NAME and PIC indices serve both
     * adapters; price sits at 3 and currency at 4.
     */
    public static final String[] POS_PROJECTION = {
        "_id", "name",
        "picu", "price", "currency",
    };
    /**
     * Derived from PIC_CURSOR_N because it indexes POS_PROJECTION: 2 + 1 = 3 is price and 3 + 1 =
     * 4 is currency. It is numerically equal to CHILD_COUNT_CURSOR_N but refers to a different
     * projection.
     */
    private static final int    PRICE_CURSOR_N         = PIC_CURSOR_N + 1;
    private static final int    CURRENCY_CURSOR_N      = PRICE_CURSOR_N + 1;

    private CatHandler        mCatHandler;
    private PosHandler        mPosHandler;

    /**
     * Null means the top level: the category loader then queries parent 0 and the empty view shows
     * the loading message.
     */
    private NavigationData mCurrentNavigation;

    private ProgressBar mEmptyCatalogueProgress;
    private TextView mEmptyCatalogueText;
    private SearchView mSearchView = null;

    /**
     * restartLoader discards any existing loader, so onCreateLoader runs again with the current
     * mCurrentNavigation; initLoader alone would keep an existing loader with its old selection.
     */
    private void restartLoaders() {
        getLoaderManager().restartLoader(CAT_LOADER_ID, null, mCatHandler);
        getLoaderManager().restartLoader(POS_LOADER_ID, null, mPosHandler);
    }

    public void clearFilter() {
        getNavigator().goUp();
    }

    /**
     * Navigation state for one catalogue screen: a parent category id (0 at the top) or a search
     * query. It also holds the first visible row and its pixel offset, so scrolling can be
     * restored.
     */
    public static class NavigationData {
        private int lastListPosition;
        private int lastListOffset;
        private long   parent;
        private String search;

        private NavigationData(long parentId) {
            parent = parentId;
            lastListOffset = 0;
            lastListPosition = 0;
        }
        private NavigationData(String query) {
            search = query;
            lastListOffset = 0;
            lastListPosition = 0;
        }

        /**
         * Passing a null list leaves position and offset at 0, which is how entries created by
         * clicks and searches start at the top.
         */
        public static NavigationData build(long parent, ListView list) {
            NavigationData nd = new NavigationData(parent);
            nd.setListPostition(list);
            return nd;
        }

        /**
         * Records the adapter index of the first visible row and the top of its view. The top is
         * negative when that row is partly scrolled off, for example -40 if 40 px are hidden, and
         * setSelectionFromTop later reproduces exactly that.
         */
        private void setListPostition(ListView list) {
            if(list != null) {
                lastListPosition = list.getFirstVisiblePosition();
                View v = list.getChildAt(0);
                lastListOffset = v == null ? 0 : v.getTop();
            }
        }

        public static NavigationData build(String query, ListView list) {
            NavigationData nd = new NavigationData(query);
            nd.setListPostition(list);
            return nd;
        }

        /**
         * A non-zero parent combined with a non-empty search matches none of the three checks;
         * every other combination matches exactly one.
         */
        boolean isRoot() { return parent == 0 && (search == null || search.isEmpty()); }
        boolean isSearch() { return parent == 0 && search != null && !search.isEmpty(); }
        boolean isCategory() { return parent != 0 && (search == null || search.isEmpty()); }

        long getParent() { return parent; }
        String getSearch() { return search; }

        void setSearch(String search) {
            this.search = search;
        }

        /**
         * Scroll position takes part in equality, so two entries for the same category differ once
         * either has recorded a different scroll.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof NavigationData)) return false;

            NavigationData that = (NavigationData) o;

            if (lastListOffset != that.lastListOffset) return false;
            if (lastListPosition != that.lastListPosition) return false;
            if (parent != that.parent) return false;
            if (search != null ? !search.equals(that.search) : that.search != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // The cast keeps only the low 32 bits of the long id; equals still compares the full
            // value, so this affects hashing only.
            int result = (int) parent;
            result = 31 * result + (search != null ? search.hashCode() : 0);
            result = 31 * result + lastListPosition;
            result = 31 * result + lastListOffset;
            return result;
        }

        @Override
        public String toString() {
            return "NavigationData{" +
                    "parent=" + parent +
                    ", search='" + search + '\'' +
                    ", lastListPosition=" + lastListPosition +
                    ", lastListOffset=" + lastListOffset +
                    '}';
        }

        public int getLastListPosition() {
            return lastListPosition;
        }

        public int getLastListOffset() {
            return lastListOffset;
        }
    }

    /**
     * Chooses the price sort direction in PosHandler: true gives ascending order.
     */
    private boolean ascendingMoneyOrder = true;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the adapters, handlers and mCurrentNavigation across
        // configuration changes, so onCreateView reattaches the same merged adapter.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        mCatAdapter = new CategoriesAdapter(getActivity());
        mPosAdapter = new PositionsAdapter(getActivity());

        // Adapter order fixes row order: all category rows come before any item rows, and
        // onListItemClick uses getAdapter(pos) to tell them apart.
        mAdapter = new MergeAdapter();
        mAdapter.addAdapter(mCatAdapter);
        mAdapter.addAdapter(mPosAdapter);

        mCatHandler = new CatHandler();
        mPosHandler = new PosHandler();
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflateMenu(inflater, R.menu.catalogue, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        mSearchView = (SearchView)searchItem.getActionView();
        getSherlockActivity().getSupportActionBar().setDisplayShowCustomEnabled(false);

        assert mSearchView != null;
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // A submitted query pushes a new catalogue entry whose NavigationData carries the
                // query and zero scroll. Returning false leaves SearchView's default submit
                // handling in place.
                getNavigator().show(FRAGMENTS.CATALOGUE, NavigationData.build(s, null), true);
                mSearchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean res;

    	// Only the basket item is handled here; every other item, including search, goes to the
    	// superclass.
    	switch(item.getItemId()) {
    	case R.id.menu_basket:
    		onBasketClick();
    		res = true;
    		break;
        default:
            res = super.onOptionsItemSelected(item);
    	}

    	return res;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflateView(inflater, R.layout.catalogue_frg, container);

        mEmptyCatalogueText = (TextView) v.findViewById(R.id.empty_catalogue);
        mEmptyCatalogueProgress = (ProgressBar) v.findViewById(R.id.empty_progress);
		setListAdapter(mAdapter);

        // initLoader registers the handlers, or reconnects existing loaders after a retained
        // re-creation. The restart right after forces both queries to be rebuilt from
        // mCurrentNavigation, which may have changed while the view was gone.
        getLoaderManager().initLoader(CAT_LOADER_ID, null, mCatHandler);
        getLoaderManager().initLoader(POS_LOADER_ID, null, mPosHandler);
        restartLoaders();

        if(mCurrentNavigation != null) {
            final ListView list = (ListView) v.findViewById(android.R.id.list);
            // Posting defers the scroll until the list has been laid out, so the saved row and
            // offset apply to real child views.
            list.post(new Runnable() {
                @Override
                public void run() {
                    list.setSelectionFromTop(mCurrentNavigation.getLastListPosition(), mCurrentNavigation.getLastListOffset());
                }
            });
        }
        return v;
	}

    @Override
    public FRAGMENTS getFragmentId() {
        return FRAGMENTS.CATALOGUE;
    }

    @Override
    public void onListItemClick(ListView list, View item, int pos, long id) {
    	// MergeAdapter maps the merged position to the sub-adapter that owns it. getItem returns
    	// that CursorAdapter's cursor moved to the row, so the column reads below come from the
    	// clicked row.
    	ListAdapter ad = mAdapter.getAdapter(pos);
        Cursor cur = (Cursor) mAdapter.getItem(pos);

        Navigator nav = getNavigator();
        // Before navigating, saves the current scroll into the top history entry if it belongs to
        // this fragment and carries NavigationData, so a later return can restore it. It returns
        // whether an entry was updated.
        Navigator.Modificator mod = new Navigator.Modificator() {
            @Override
            public boolean modifyIfShould(Stack<Navigator.HistoryElement> elements) {
                if(!elements.isEmpty()) {
                    Navigator.HistoryElement last = elements.peek();
                    if(last.fragment == getFragmentId() && last.data != null && last.data instanceof NavigationData) {
                        NavigationData previous = (NavigationData) last.data;
                        previous.setListPostition(getListView());
                        return true;
                    }
                }
                return false;
            }
        };
        nav.modifyHistory(mod);

        // Category rows open a nested catalogue for that category id, starting at the top; item
        // rows open the position screen with the item's _id.
        if(ad == mCatAdapter) {
            NavigationData nd = NavigationData.build(cur.getLong(ID_CURSOR_N), null);
            nav.show(FRAGMENTS.CATALOGUE, nd);
        } else {
            nav.show(FRAGMENTS.POSITION, cur.getLong(ID_CURSOR_N));
        }
    }

    @Override
    public void setDesirableData(Object data) {
        // Accepts only NavigationData or null; null resets the fragment to the top level.
        if(data != null && !(data instanceof NavigationData)) {
            throw new IllegalArgumentException("Catalogue fragment expects NavigationData in setDesirableData");
        }

        // Null over a non-null state clears it, any non-null value is always applied, and null
        // over null changes nothing. Loaders restart only while the fragment is attached;
        // otherwise onCreateView restarts them later.
        if((mCurrentNavigation != null && !mCurrentNavigation.equals(data)) || data != null) {
            mCurrentNavigation = (NavigationData) data;
            if(isAdded()) {
                restartLoaders();
            }
        }
    }

    @Override
    public boolean goBack(Navigator nav, Object previous) {
        setDesirableData(previous);

        return true;
    }

    @Override
    public boolean goUp(Navigator nav, Object parent) {
        setDesirableData(parent);

        return true;
    }

    private void onBasketClick() {
    	getNavigator().toChapter(FRAGMENTS.BASKET);
    }

    /**
     * true shows the loading text with a spinner, used at the top level; false shows the
     * nothing-found text without a spinner, used for searches.
     */
    private void changeEmptyCatalogueMessage(boolean fromDb) {
        if(fromDb) {
            mEmptyCatalogueText.setText(R.string.catalogue_data_loading);
            mEmptyCatalogueProgress.setVisibility(View.VISIBLE);
        } else {
            mEmptyCatalogueText.setText(R.string.catalogue_nothing_found);
            mEmptyCatalogueProgress.setVisibility(View.GONE);
        }
    }

    private class CatHandler implements LoaderManager.LoaderCallbacks<Cursor> {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Uri uri = Contract.Cats.URI;
            CursorLoader l = null;
            // Only CAT_LOADER_ID builds a loader; any other id leaves l null.
            switch(id) {
            case CAT_LOADER_ID: {
                String selection;
                String[] selectionArgs = new String[1];
                // With no state, top-level categories (parent 0) are loaded; a category state
                // lists that category's children and leaves the empty message as it is.
                if(mCurrentNavigation == null) {
                    selection = "parent= ?";
                    selectionArgs[0] = String.valueOf(0);
                    changeEmptyCatalogueMessage(true);
                } else if(mCurrentNavigation.isSearch()) {
                    changeEmptyCatalogueMessage(false);
                    selection = "name LIKE ?";
                    // dummy pattern: categories are not matched by the search query
                    selectionArgs[0] = String.format("%%%s%%", "asdfasdfasdfadsf");
                } else {
                    selection = "parent= ?";
                    selectionArgs[0] = String.valueOf(mCurrentNavigation.getParent());
                }
                // COLLATE LOCALIZED sorts names by the device locale's rules rather than by raw
                // byte order.
                String order = "name COLLATE LOCALIZED ASC";
            	l = new CursorLoader(getActivity(), uri, CAT_PROJECTION, selection, selectionArgs, order);
            }
            }

            return l;
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // swapCursor does not close the old cursor; closing stays with the LoaderManager,
            // which owns loader cursors.
            mCatAdapter.swapCursor(data);
        }

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
            // Detaches the adapter from a cursor the loader is about to release.
            mCatAdapter.swapCursor(null);
		}
    }

    private class PosHandler implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Uri uri = Contract.Items.URI;
            CursorLoader l = null;
            switch(id) {
                case POS_LOADER_ID: {
                    String selection;
                    String[] selectionArgs = null;
                // A search swaps in the full-text URI built from the query text; otherwise items
                // are filtered to those linked to the category through item_cats. Either way,
                // variantOf = _id keeps only rows whose variantOf equals their own _id.
                if(mCurrentNavigation != null && mCurrentNavigation.isSearch()) {
                    uri = Contract.Items.fts(mCurrentNavigation.getSearch());
                    selection = String.format("%s = %s", "variantOf", "_id");
                } else {
                    String pid = mCurrentNavigation == null ? "0" : String.valueOf(mCurrentNavigation.getParent());
                    // Expands to "_id IN (SELECT iid FROM item_cats WHERE cid = ? ) AND variantOf
                    // = _id"; for parent 12, the ? binds "12", and at the top level it binds "0".
                    selection = String.format("%s IN (SELECT %s FROM %s WHERE %s = ? ) AND %s = %s",
                      "_id", "iid", "item_cats", "cid", "variantOf", "_id");
                    selectionArgs = new String[] {pid};
                }
                    // Produces "price ASC" or "price DESC".
                    String order = String.format("%s%s", "price", ascendingMoneyOrder ? " ASC" : " DESC");
                    l = new CursorLoader(getActivity(), uri, POS_PROJECTION, selection, selectionArgs, order);
                }
            }

            return l;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            mPosAdapter.swapCursor(data);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            mPosAdapter.swapCursor(null);
        }
    }

    /**
     * Item rows bound from POS_PROJECTION columns, starting without a cursor until PosHandler
     * supplies one. The false flag turns off auto-requery, since loaders deliver fresh cursors.
     */
    public static class PositionsAdapter extends CursorAdapter {

		public PositionsAdapter(Context context) {
			super(context, null, false);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup group) {
			// The context must implement BasketData.Owner, or Class.cast throws
			// ClassCastException; each row view is handed that owner's basket.
			return new PositionListItem(BasketData.Owner.class.cast(context).getBasket(), context);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			PositionListItem item = (PositionListItem) view;
			item.setDescription(cursor.getString(NAME_CURSOR_N));
			// Price and currency come from indices 3 and 4 of POS_PROJECTION. Unlike category
			// rows, the picture column goes through Utils.firstPicUrl rather than being used as
			// is.
			item.setPrice(cursor.getDouble(PRICE_CURSOR_N), cursor.getString(CURRENCY_CURSOR_N));
            ImageLoader.getInstance().displayImage(Utils.firstPicUrl(cursor, PIC_CURSOR_N), item.getImageView());

            item.setItemId(cursor.getLong(ID_CURSOR_N));
		}

    }

	/**
	 * Category rows bound from CAT_PROJECTION, with the cursor supplied later by CatHandler.
	 */
	public static class CategoriesAdapter extends CursorAdapter {

		public CategoriesAdapter(Context context) {
			super(context, null, false);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return new CategoryListItem(context);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
            CategoryListItem catItem = (CategoryListItem) view;
            catItem.setTitle(cursor.getString(NAME_CURSOR_N));
            ImageLoader.getInstance().displayImage(cursor.getString(PIC_CURSOR_N), catItem.getImageView());
            // childCount is index 3 in CAT_PROJECTION.
            catItem.setItemsCount(cursor.getInt(CHILD_COUNT_CURSOR_N));

            // Set on every bind, so it is true once any category row has been bound.
            Photographer.getInstance().setCategoriesViewCreated(true);
		}
	}

}
