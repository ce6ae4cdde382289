/*
 * Shows a single promotion as a list-style header view above its description text.
 * setDesirableData stores the Promotion and binds at once if the fragment is attached; otherwise
 * onCreateView binds it. Because the instance is retained, mPromotion outlives activity recreation
 * and is bound again into the new views.
 */
package ru.velrofen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrofen.R;
import ru.velrofen.comm.json.Promotion;
import ru.velrofen.views.PromotionListItemView;

public class PromotionFragment extends NavigableFragment {
    private Promotion mPromotion;
    private PromotionListItemView mPromotionItemView;
    private TextView mDescriptionView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflateView(inflater, R.layout.promotion_fragment, container);
        mPromotionItemView = (PromotionListItemView)view.findViewById(R.id.promotion_item);
        mDescriptionView = (TextView)view.findViewById(R.id.description);
        
        bindData();

        return view;
    }

    @Override
    public FF.FRAGMENTS getFragmentId() {
        return FF.FRAGMENTS.PROMOTION;
    }

    @Override
    public void setDesirableData(Object desiredData) {
        // Only a Promotion is accepted, and anything else throws.
        if(!(desiredData instanceof Promotion)) {
            throw new IllegalArgumentException("PromotionFragment expects Promotion in setDesirableData");
        }
        mPromotion = (Promotion)desiredData;
        
        if(isAdded()) {
            bindData();
        }
    }

    private void bindData() {
        // Before any promotion is set, the inflated views are left as they are.
        if(mPromotion != null) {
            mDescriptionView.setText(mPromotion.description);
            mPromotionItemView.bind(mPromotion);
        }
    }
}
