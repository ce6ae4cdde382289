/*
 * Delivery info that carries the method and address as full objects instead of ids, plus the
 * inherited time range.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeliveryInfoResolved extends DeliveryInfoBase {

	@JsonProperty("DeliveryMethod")
	public DeliveryMethod method;
	@JsonProperty("UserAddress")
	public UserAddress address;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DeliveryInfoResolved)) return false;

		DeliveryInfoResolved that = (DeliveryInfoResolved) o;

		// Only address and method are compared, with null matching only null; the inherited time
		// range is not compared.
		if (address != null ? !address.equals(that.address) : that.address != null) return false;
		if (method != null ? !method.equals(that.method) : that.method != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal objects get equal hashes.
		int result = method != null ? method.hashCode() : 0;
		result = 31 * result + (address != null ? address.hashCode() : 0);
		return result;
	}

}
