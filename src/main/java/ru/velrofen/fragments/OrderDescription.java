/*
 * Lists one order in two modes chosen by setDesirableData. With null it confirms the pending order
 * and shows step 2 of the order progress; with an Integer it shows a stored order by id under that
 * order's title. The mode, title and adapter data are set there, and onCreateView later applies
 * them to the inflated view. The instance is retained across recreation, so these values persist.
 */
package ru.velrofen.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ru.velrofen.R;
import ru.velrofen.adapters.OrderDescriptionAdapter;
import ru.velrofen.comm.json.OrderInfo;
import ru.velrofen.comm.json.OrderRequest;
import ru.velrofen.data.Informer;
import ru.velrofen.views.OrderCreationProgress;

public class OrderDescription extends NavigableFragment {
    private static final String DEBUG_TAG = "GSA:OrderDescription";
    private OrderDescriptionAdapter mAdapter = null;
    /**
     * True only in confirmation mode; it controls whether the progress bar is visible.
     */
    private boolean mIsConfirmation;
    private String mTitle = "Подтверждение заказа";

    public OrderDescription() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        if (mAdapter == null) {
            mAdapter = new OrderDescriptionAdapter();
        }
        // Set on every onCreate, so the adapter inflates rows with the current activity's
        // inflater.
        mAdapter.setInflater(getSherlockActivity().getLayoutInflater());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d(DEBUG_TAG, "onCreateView");

        final View v = inflateView(inflater, R.layout.order_description, container);
        ((OrderCreationProgress) v.findViewById(R.id.orderCreationProgress)).setStep(2);
        final ListView list = (ListView) v.findViewById(R.id.listView);
        list.setAdapter(mAdapter);
        // Rows are for display only.
        list.setClickable(false);

        if (!mIsConfirmation) {
            v.findViewById(R.id.orderCreationProgress).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.orderCreationProgress).setVisibility(View.VISIBLE);
        }

        setTitle(mTitle);
        return v;
    }

    @Override
    public FF.FRAGMENTS getFragmentId() {
        return FF.FRAGMENTS.ORDER_DESCRIPTION;
    }

    @Override
    public void setDesirableData(Object data) {

        OrderInfo order = null;
        OrderRequest pendingOrder = null;

        if (data == null) {
            mIsConfirmation = true;
            mTitle = "Подтверждение заказа";
            pendingOrder = Informer.getInstance().pendingOrder();
        } else if (data instanceof Integer) {
            mIsConfirmation = false;
            final int oid = (Integer) data;

            order = Informer.getInstance().storableOrders().getByID(oid);
            mTitle = order.getTitle();
        } else {
            // Any other type is rejected, so callers must pass the id as an Integer.
            throw new IllegalArgumentException("OrderDescription fragment expects int in setDesirableData");
        }

        // setDesirableData may come before onCreate; whichever runs first creates the adapter.
        if (mAdapter == null) {
            mAdapter = new OrderDescriptionAdapter();
        }

        // Only the argument for the current mode is filled in; the other stays null.
        mAdapter.setData(pendingOrder, order, mIsConfirmation);
    }
}
