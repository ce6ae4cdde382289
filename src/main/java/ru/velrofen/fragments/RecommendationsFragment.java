/*
 * Lists the featured items named in the shared specials data, each shown with its name, price and
 * first picture. A CursorLoader queries the items provider for the featured ids, and its callbacks
 * swap each result cursor into a CursorAdapter of PositionListItem rows. The fragment registers
 * with StorableSpecials from onCreate until onDestroy. Each update restarts the loader, so the id
 * list is read again and the query rebuilt. The instance is retained, so the adapter and handler
 * survive activity recreation.
 */
package ru.velrofen.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

import ru.velrofen.R;
import ru.velrofen.Updatable;
import ru.velrofen.data.BasketData;
import ru.velrofen.data.Informer;
import ru.velrofen.data.StorableSpecials;
import ru.velrofen.db.Contract;
import ru.velrofen.tools.Utils;
import ru.velrofen.views.PositionListItem;

public class RecommendationsFragment extends NavigableListFragment implements Updatable.UpdateListener {

    @SuppressWarnings("unused")
    private static final String DEBUG_TAG = "GSA:Promotions";

    /**
     * The order of these columns is what the *_CURSOR_N indices below rely on.
     */
    private static final String[] POS_PROJECTION = {
        "_id", "name", "picu", "price" , "currency"
    };

    private static final int ID_CURSOR_N = 0;
    private static final int NAME_CURSOR_N = 1;
    private static final int PIC_CURSOR_N= 2;
    private static final int PRICE_CURSOR_N = 3;
    private static final int CURRENCY_CURSOR_N = 4;

    /**
     * The only loader this fragment runs; onCreateLoader returns null for any other id.
     */
    private static final int POS_LOADER_ID = 1;

    private PositionsAdapter mPosAdapter;
    private PosHandler mPosHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);

        StorableSpecials storable = Informer.getInstance().storableSpecials();
        storable.addListener(this);
        
        
        // Created with no cursor and no auto-requery; the loader supplies every cursor. The
        // activity passed here must implement BasketData.Owner, which newView casts it to.
        mPosAdapter = new PositionsAdapter(getActivity());
        mPosHandler = new PosHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflateView(inflater, R.layout.promotions_frg, container);
        setListAdapter(mPosAdapter);
        // initLoader is followed by restartLoader, so the query is rebuilt from the ids current at
        // view creation rather than reusing an earlier result.
        getLoaderManager().initLoader(POS_LOADER_ID, null, mPosHandler);
        restartLoader();

        return v;
    }

    @Override
    public void onDestroy() {
        Informer.getInstance().storableSpecials().removeListener(this);
        super.onDestroy();
    }

    @Override
    public FF.FRAGMENTS getFragmentId() {
        return FF.FRAGMENTS.RECOMMENDATIONS;
    }

    private class PosHandler implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            CursorLoader loader;
            String inArray = "";
            
            
            // Ids come from the current specials on every loader creation, not from the info
            // passed to update.
            ArrayList<Integer> ids = Informer.getInstance().specials().featured.ids;
            // one placeholder per featured id
            String[] selectionArgs = new String[ids.size()];
            int argIndex = 0;
            Iterator<Integer> iter = ids.iterator();
            if(iter.hasNext()) {
                inArray = "?";
                selectionArgs[argIndex++] = String.valueOf(iter.next());
            }
            while(iter.hasNext()) {
                Integer nextID = iter.next();
                inArray = inArray + ", ?";
                selectionArgs[argIndex++] = String.valueOf(nextID);
            }
            

            String selection = "_id IN ( " + inArray + " )";

            switch(id) {
                case POS_LOADER_ID:
                    loader = new CursorLoader(
                            getActivity(),
                            Contract.Items.URI,
                            POS_PROJECTION,
                            selection,
                            selectionArgs,
                            null);
                break;
            default:
                loader = null;
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader,
                Cursor data) {
            // swapCursor leaves closing the old cursor to the loader that owns it.
            mPosAdapter.swapCursor(data);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Drops the adapter's reference before the loader releases the cursor.
            mPosAdapter.swapCursor(null);
        }

    }

    private void restartLoader() {
        getLoaderManager().restartLoader(POS_LOADER_ID, null, mPosHandler);
    }

    @Override
    public void update(Object info) {
        // The passed info is ignored, and the restart rereads the featured ids.
        restartLoader();
    };

    private class PositionsAdapter extends CursorAdapter {
        public PositionsAdapter(Context context) {
            super(context, null, false);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Each new row is handed the host's basket.
            return new PositionListItem(
                    ((BasketData.Owner)context).getBasket(),
                    context);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            PositionListItem posItem = (PositionListItem) view;

            posItem.setDescription(cursor.getString(NAME_CURSOR_N));
            posItem.setPrice(cursor.getDouble(PRICE_CURSOR_N), cursor.getString(CURRENCY_CURSOR_N));

            // The image URL is taken from the picu column by Utils.firstPicUrl.
            ImageLoader.getInstance().displayImage(
                    Utils.firstPicUrl(cursor, PIC_CURSOR_N),
                    posItem.getImageView());

            // The row is given the item's _id.
            posItem.setItemId(cursor.getLong(ID_CURSOR_N));
        }
    }
}
