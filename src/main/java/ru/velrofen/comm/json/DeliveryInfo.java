/*
 * Delivery choice given by ids: a delivery method id and a user address id, plus the time range
 * inherited from DeliveryInfoBase.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Json POJO of delivery info
 * 
 * 
 */
public class DeliveryInfo extends DeliveryInfoBase {
	@JsonProperty("DeliveryMethodID")
	public int methodId = 0;
	/**
	 * Starts at the UserAddress.UNSET marker rather than at a real address id.
	 */
	@JsonProperty("UserAddressID")
	public int addressId = UserAddress.UNSET;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DeliveryInfo)) return false;

		DeliveryInfo that = (DeliveryInfo) o;

		// Equality and hashing use only the two ids; the inherited time range is not compared.
		if (addressId != that.addressId) return false;
		if (methodId != that.methodId) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = methodId;
		result = 31 * result + addressId;
		return result;
	}

	@Override
	public String toString() {
		return "DeliveryInfo{" +
				"methodId=" + methodId +
				", addressId=" + addressId + " " +
				super.toString() +
				'}';
	}
}
