/*
 * Order data sent to the server: adds delivery and payment info to the fields shared through
 * BaseOrderData, and answers couldPayOnline by asking paymentInfo, which asks its PaymentEnum.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OrderRequest extends BaseOrderData {
    private static final String DEBUG_TAG = "GSA:OrderInfo";

    @JsonProperty("DeliveryInfo")
    public DeliveryInfo deliveryInfo;

    @JsonProperty("PaymentInfo")
    public PaymentInfo paymentInfo;

    /**
     * Copies references, not the objects, so this order and the source share the same
     * deliveryInfo, paymentInfo and itemInfo afterwards.
     */
    public void init(OrderRequest order) {
        this.firstName = order.firstName;
        this.phone = order.phone;
        this.comment = order.comment;
        this.deliveryInfo = order.deliveryInfo;
        this.paymentInfo = order.paymentInfo;
        this.itemInfo = order.itemInfo;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OrderRequest)) return false;

        OrderRequest that = (OrderRequest) o;

        if (deliveryInfo != null ? !deliveryInfo.equals(that.deliveryInfo) : that.deliveryInfo != null)
            return false;
        if (paymentInfo != null ? !paymentInfo.equals(that.paymentInfo) : that.paymentInfo != null)
            return false;

        // Fields held in BaseOrderData are compared there, only after the two fields of this class
        // match.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        int result = deliveryInfo != null ? deliveryInfo.hashCode() : 0;
        result = 31 * result + (paymentInfo != null ? paymentInfo.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OrderRequest{" +
                "deliveryInfo=" + deliveryInfo +
                ", paymentInfo=" + paymentInfo +
                " " + super.toString() +
                '}';
    }

    @Override
    public boolean couldPayOnline() {
        // Throws NullPointerException when paymentInfo is unset.
        return paymentInfo.couldPayOnline();
    }
}
