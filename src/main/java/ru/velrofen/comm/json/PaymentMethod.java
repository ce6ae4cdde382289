/*
 * Resolved payment method read from JSON: a PaymentEnum type defaulting to CASH, a commission and
 * a card number.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PaymentMethod {

    @JsonProperty("Type")
    public PaymentEnum type = PaymentEnum.CASH;

    @JsonProperty("Commission")
    public double commission = 0.0;

    @JsonProperty("CardNumber")
    public String cardNumber = "";

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PaymentMethod)) return false;

        PaymentMethod that = (PaymentMethod) o;

        // Double.compare counts NaN as equal to itself and 0.0 as different from -0.0; cardNumber
        // takes no part in equality or the hash.
        if (Double.compare(that.commission, commission) != 0) return false;
        if (type != that.type) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = type != null ? type.hashCode() : 0;
        temp = Double.doubleToLongBits(commission);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public boolean couldPayOnline() {
        // With the default CASH type this is false.
        return type.couldPayOnline();
    }
}
