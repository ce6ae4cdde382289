/*
 * Holds the order being composed for the current login and keeps it valid against the shop's
 * delivery and payment options and the user's addresses. It listens to user info and shop info.
 * Both get() and every update from them rerun the repair step, which fills missing parts and picks
 * defaults. Repairs notify listeners but do not write the file.
 */
package ru.velrofen.data;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import ru.velrofen.Updatable;
import ru.velrofen.comm.json.CourierDeliveryMethod;
import ru.velrofen.comm.json.DeliveryInfo;
import ru.velrofen.comm.json.DeliveryMethod;
import ru.velrofen.comm.json.DeliveryType;
import ru.velrofen.comm.json.OrderRequest;
import ru.velrofen.comm.json.PaymentEnum;
import ru.velrofen.comm.json.PaymentInfo;
import ru.velrofen.comm.json.ShopInfo;
import ru.velrofen.comm.json.UserInfo;
import ru.velrofen.comm.json.UserAddress;

public class StorablePendingOrder extends PersonalizedStorableData<OrderRequest> implements Updatable.UpdateListener {
    private static final String FILENAME = "pending_order.json";
    private final Informer informer;

    public StorablePendingOrder(Context mAppContext, Informer informer, String login) {
        super(mAppContext, OrderRequest.class, login);
        this.informer = informer;

        informer.storableUserInfo().addListener(this);
        informer.storableShopInfo().addListener(this);
    }

    /**
     * get() rebuilds a fresh default request from the null data, so after clear the order holds
     * the defaults for the current shop and user info.
     */
    public void clear() {
        data = null;
        get();
        notifyListenersAboutUpdate();
    }

    /**
     * Returns true when nothing needed fixing.
     */
    private synchronized boolean ensureRequestConsistency() {
        boolean isChanged = false;

        if (data == null) {
            data = new OrderRequest();
            isChanged = true;
        }

        if (data.paymentInfo == null) {
            data.paymentInfo = new PaymentInfo();
            isChanged = true;
        }

        if (data.deliveryInfo == null) {
            data.deliveryInfo = new DeliveryInfo();
            isChanged = true;
        }

        ShopInfo shopInfo = informer.shopInfo();

        DeliveryType deliveryType;
        DeliveryMethod deliveryMethod;
        // A stored method id that the shop still knows is kept. Otherwise the first delivery type
        // and its first method are chosen, falling back to UNKNOWN or a new CourierDeliveryMethod
        // when the lists are empty.
        if (shopInfo.idToDeliveryMethod.containsKey(data.deliveryInfo.methodId)) {
            deliveryMethod = shopInfo.idToDeliveryMethod.get(data.deliveryInfo.methodId);
            deliveryType = deliveryMethod.type;
        } else {
            if (shopInfo.deliveryWays.isEmpty()) {
                Log.w(DEBUG_TAG, "Delivery Ways is empty!!");
                deliveryType = DeliveryType.UNKNOWN;
            } else {
                deliveryType = shopInfo.deliveryWays.get(0);
            }

            ArrayList<? extends DeliveryMethod> delMethods = shopInfo.getDeliveryDescr(deliveryType);
            if (delMethods.isEmpty()) {
                Log.w(DEBUG_TAG, "Delivery methods is empty!!");
                deliveryMethod = new CourierDeliveryMethod();
            } else {
                deliveryMethod = delMethods.get(0);
            }

            data.deliveryInfo.methodId = deliveryMethod.id;
            isChanged = true;
        }

        UserInfo userInfo = informer.userInfo();

        // Only courier and post need an address. An id the user info can't resolve becomes the
        // first address's id, or UNSET when the user has none.
        if (deliveryType == DeliveryType.COURIER ||
                deliveryType == DeliveryType.POST) {
            if (userInfo.idToUserAddress(data.deliveryInfo.addressId) == null) {
                if (userInfo.addresses.size() > 0) {
                    data.deliveryInfo.addressId = userInfo.addresses.get(0).id;
                } else {
                    data.deliveryInfo.addressId = UserAddress.UNSET;
                }

                isChanged = true;
            }
        }

        // The payment type must be one the chosen method lists. Otherwise the first listed type is
        // taken, or UNKNOWN when the list is empty.
        if (!deliveryMethod.paymentMethods.contains(data.paymentInfo.paymentType)) {
            if (deliveryMethod.paymentMethods.isEmpty()) {
                Log.w(DEBUG_TAG, "Payment methods are empty!!");
                data.paymentInfo.paymentType = PaymentEnum.UNKNOWN;
            } else {
                data.paymentInfo.paymentType = deliveryMethod.paymentMethods.get(0);
            }

            isChanged = true;
        }

        if (isChanged) {
            notifyListenersAboutUpdate();
        }

        return !isChanged;
    }

    @Override
    public OrderRequest get() {
        ensureRequestConsistency();
        return super.get();
    }

    @Override
    protected String getFilename() {
        return FILENAME;
    }

    /**
     * Called when user info or shop info changes, since either can make the stored choices
     * invalid.
     */
    @Override
    public void update(Object who) {
        ensureRequestConsistency();
    }
}
