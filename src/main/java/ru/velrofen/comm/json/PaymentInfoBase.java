/*
 * Shared base of the request and resolved payment info, holding the price and whether change is
 * needed; subclasses supply couldPayOnline and call super.equals to compare these two fields.
 */
package ru.velrofen.comm.json;

public abstract class PaymentInfoBase {
	private static final String DEBUG_TAG = "GSA:PaymentInfo";

	/**
	 * Defaults to false; PaymentInfoResolved.JD keeps this value when NeedChange is absent.
	 */
	public boolean needChange = false;
	public Price price;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PaymentInfoBase)) return false;

        PaymentInfoBase that = (PaymentInfoBase) o;

        if (needChange != that.needChange) return false;
        if (price != null ? !price.equals(that.price) : that.price != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = price != null ? price.hashCode() : 0;
        result = 31 * result + (needChange ? 1 : 0);
        return result;
    }

    public abstract boolean couldPayOnline();

    @Override
    public String toString() {
        return "PaymentInfoBase{" +
                "price=" + price +
                ", needChange=" + needChange +
                '}';
    }
}
