/*
 * Shows the order form for the pending order, and in createOrderIfCould decides whether the user
 * may open it. That static check runs first. It tests shop data consistency, the basket total
 * against the shop's limits and, when required, a shop login. It shows an error dialog on the
 * first rule that fails and otherwise navigates to ORDER_CREATION. The fragment itself is retained
 * across recreation and keeps an OrderCreationAdapter, which onCreateView rebuilds when the
 * pending order has changed and then binds to an expandable list.
 */
package ru.velrofen.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.appsflyer.AppsFlyerLib;

import ru.velrofen.R;
import ru.velrofen.adapters.OrderCreationAdapter;
import ru.velrofen.comm.json.CredentialsVendor;
import ru.velrofen.comm.json.ShopInfo;
import ru.velrofen.data.BasketData;
import ru.velrofen.data.Informer;
import ru.velrofen.data.Navigator;

public class OrderCreation extends NavigableFragment {
    private static final String DEBUG_TAG = "GSA:OrderCreation";
    private OrderCreationAdapter mOrderOptionsAdapter;

    public static OrderCreation newInstance() {
        OrderCreation fragment = new OrderCreation();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps mOrderOptionsAdapter and the filled form across activity
        // recreation; the null check below then avoids replacing it.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (mOrderOptionsAdapter == null) {
            mOrderOptionsAdapter = new OrderCreationAdapter(getSherlockActivity());
        }

        AppsFlyerLib.sendTrackingWithEvent(getActivity(), "order creation", "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        switch (item.getItemId()) {
        case R.id.basket_delete_btn:
            // Consumed with no action, so the result stays true and the item never reaches super.
            break;

        default:
            res = super.onOptionsItemSelected(item);
            break;
        }
        return res;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Reloads the stored shop and user info before the adapter is checked and the form is
        // built.
        Informer.getInstance().storableShopInfo().readFromGSA();
        Informer.getInstance().storableUserInfo().readFromGSA();
        ((BasketData.Owner) getActivity()).getBasket();

        // Once an order is sent (or the user changes), the next order is a new pending one: the
        // form is built anew for it.
        if (!mOrderOptionsAdapter.isFor(Informer.getInstance().pendingOrder())) {
            mOrderOptionsAdapter = new OrderCreationAdapter(getSherlockActivity());
        }

        final View v = inflateView(inflater, R.layout.order_creation_frg, container);
        final ExpandableListView expList = (ExpandableListView) v.findViewById(R.id.order_options);

        expList.setAdapter(mOrderOptionsAdapter);
        mOrderOptionsAdapter.setList(expList);

        // Overrides whatever title super.onCreateView took from the drawer names.
        setTitle("Оформление заказа");
        return v;
    }

    @Override
    public FF.FRAGMENTS getFragmentId() {
        return FF.FRAGMENTS.ORDER_CREATION;
    }

    /**
     * Once the shop info is consistent, the activity must implement BasketData.Owner, or the cast
     * below fails.
     */
    public static void createOrderIfCould(SherlockFragmentActivity activity) {
        final Informer informer = Informer.getInstance();
        final ShopInfo shop = informer.shopInfo();

        if (!shop.isConsistent()) {
            showErrorDialog(R.string.consistency_error, activity);
        } else {
            final BasketData basket = ((BasketData.Owner) activity).getBasket();
            // isSumInRange returns a signed byte. Positive means the total is above the limit and
            // reports maxSum, negative means it is below and reports minSum, and zero passes.
            final byte res = shop.shopOptions.order.isSumInRange(basket.getPositionsPrice().value);
            if (res > 0) {
                showErrorDialog(String.format(activity.getString(R.string.too_expensive_order),
                        shop.shopOptions.order.maxSum()), activity);
            } else if (res < 0) {
                showErrorDialog(
                        String.format(activity.getString(R.string.too_cheap_order), shop.shopOptions.order.minSum()),
                        activity);
            } else {

                if (shop.shopOptions.order.shopAccountRequired) {
                    // Any login other than the shop's own account stops here, before navigation.
                    if (informer.getLoginVendor() != CredentialsVendor.SHOP) {
                        showErrorDialog(
                                String.format(activity.getString(R.string.basket_shop_account_req), shop.name),
                                activity);
                        return;
                    }
                }

                Navigator.getInstance().show(FF.FRAGMENTS.ORDER_CREATION);
            }
        }
    }

    private static void showErrorDialog(int msgResource, SherlockFragmentActivity ctx) {
        showErrorDialog(ctx.getString(msgResource), ctx);
    }

    private static void showErrorDialog(String msg, SherlockFragmentActivity ctx) {
        final SherlockDialogFragment fragment = new ConsistencyErrorDialog(msg);
        final FragmentTransaction tr = ctx.getSupportFragmentManager().beginTransaction();
        tr.add(fragment, null);
        // Allowing state loss lets the dialog be added even after the activity has saved its
        // state, at the cost of it not being restored.
        tr.commitAllowingStateLoss();
    }
}
