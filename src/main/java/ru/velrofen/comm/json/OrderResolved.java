/*
 * Server-side view of an order with the same shared fields as OrderRequest, but with delivery and
 * payment in their resolved forms, where payment carries a PaymentMethod instead of a bare
 * PaymentEnum.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OrderResolved extends BaseOrderData {

    @JsonProperty("DeliveryInfo")
    public DeliveryInfoResolved deliveryInfo;

    @JsonProperty("PaymentInfo")
    public PaymentInfoResolved paymentInfo;

    /**
     * Copies field references from another instance, so both share the same nested objects.
     */
    public void init(OrderResolved order) {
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
        if (!(o instanceof OrderResolved)) return false;

        OrderResolved that = (OrderResolved) o;

        if (deliveryInfo != null ? !deliveryInfo.equals(that.deliveryInfo) : that.deliveryInfo != null)
            return false;
        if (paymentInfo != null ? !paymentInfo.equals(that.paymentInfo) : that.paymentInfo != null)
            return false;

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        int result = deliveryInfo != null ? deliveryInfo.hashCode() : 0;
        result = 31 * result + (paymentInfo != null ? paymentInfo.hashCode() : 0);
        return result;
    }

    @Override
    public boolean couldPayOnline() {
        // Resolves through paymentInfo.paymentMethod.type, so both paymentInfo and its method must
        // be set.
        return paymentInfo.couldPayOnline();
    }
}
