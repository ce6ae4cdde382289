/*
 * Lists promotions held by the shared StorableSpecials store and opens one on tap. onCreate
 * registers this fragment as a store listener and seeds the adapter from the stored value. Each
 * view creation asks the store to read again. update swaps in the promotions of a new Specials and
 * redraws the list. The instance is retained, and the listener stays registered from onCreate
 * until onDestroy.
 */
package ru.velrofen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ru.velrofen.R;
import ru.velrofen.Updatable;
import ru.velrofen.comm.json.Promotion;
import ru.velrofen.comm.json.Specials;
import ru.velrofen.data.Informer;
import ru.velrofen.data.StorableSpecials;
import ru.velrofen.views.PromotionListItemView;

public class PromotionListFragment extends NavigableListFragment
                                   implements Updatable.UpdateListener {
    @SuppressWarnings("unused")
    private static final String DEBUG_TAG = "GSA:Promotions";

    private final PromotionAdapter mAdapter = new PromotionAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        StorableSpecials storable = Informer.getInstance().storableSpecials();
        // The listener is added in onCreate and removed in onDestroy, and setRetainInstance keeps
        // the same instance across recreation.
        storable.addListener(this);
        
        // The adapter holds this list object itself, not a copy.
        mAdapter.setPromotions(storable.get().promotions);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflateView(inflater, R.layout.promotions_frg, container);
        setListAdapter(mAdapter);
        // Asks the shared store to read again every time the view is created.
        Informer.getInstance().storableSpecials().readFromGSA();
        return v;
    }

    @Override
    public void onDestroy() {
        Informer.getInstance().storableSpecials().removeListener(this);
        super.onDestroy();
    }

    @Override
    public FF.FRAGMENTS getFragmentId() {
        return FF.FRAGMENTS.PROMOTION_LIST;
    }

    @Override
    public void update(Object info) {
            // info must be a Specials, or this cast throws ClassCastException.
            Specials specials = (Specials)info;
            mAdapter.setPromotions(specials.promotions);
            // Without this the ListView keeps its old row count and items.
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The list position indexes the promotions directly, and the tapped Promotion is handed to
        // the promotion screen.
        getNavigator().show(FF.FRAGMENTS.PROMOTION, mAdapter.getItem(position));
    }

    private class PromotionAdapter extends BaseAdapter {

        /**
         * Starts empty, so getCount is 0 until setPromotions runs.
         */
        private List<Promotion> promotions = new ArrayList<Promotion>();

        public void setPromotions(List<Promotion> promotions) {
            this.promotions = promotions;
        }

        @Override
        public int getCount() {
            return promotions.size();
        }

        @Override
        public Promotion getItem(int position) {
            return promotions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public PromotionListItemView getView(int position, View convertView, ViewGroup parent) {
            PromotionListItemView promotionItemView;
            // A recycled row is reused only when it is already a PromotionListItemView, and a new
            // one is created otherwise.
            if(convertView instanceof PromotionListItemView) {
                promotionItemView = (PromotionListItemView)convertView;
            } else {
                promotionItemView = new PromotionListItemView(getActivity());
            }

            promotionItemView.bind(getItem(position));

            return promotionItemView;
        }

    }
}
