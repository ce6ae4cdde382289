/*
 * Common JSON shape of an order: name and phone from NamePhone plus a comment and an item list,
 * with equals and hashCode covering all four fields. Subclasses decide whether online payment is
 * possible. setBasePersonalInfo and getBasePersonalInfo convert to and from BasePersonalInfo,
 * keeping the whole full name in firstName.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

public abstract class BaseOrderData extends NamePhone {
	
	/**
	 * The defaults keep these fields non-null, so equals, toString and setBasePersonalInfo work on
	 * a fresh instance, and an empty order serializes an empty ItemInfo array rather than null.
	 */
	public BaseOrderData() {
		firstName = "";
		itemInfo = new ItemInfo[0];
		phone = new PhoneNumber();
	}

	@JsonProperty("Comment")
	public String comment = "";

	@JsonProperty("ItemInfo")
	public ItemInfo[] itemInfo;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof BaseOrderData)) {
			return false;
		}

		BaseOrderData that = (BaseOrderData) o;

		if (comment != null ? !comment.equals(that.comment) : that.comment != null) {
			return false;
		}
		// Arrays.equals compares elements pairwise, so equal items must also appear in the same
		// order; a null array matches only another null array.
		if (!Arrays.equals(itemInfo, that.itemInfo)) {
			return false;
		}
		if (firstName != null ? !firstName.equals(that.firstName) : that.firstName != null) {
			return false;
		}
		if (phone != null ? !phone.equals(that.phone) : that.phone != null) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		int result = firstName != null ? firstName.hashCode() : 0;
		result = 31 * result + (phone != null ? phone.hashCode() : 0);
		result = 31 * result + (comment != null ? comment.hashCode() : 0);
		result = 31 * result + (itemInfo != null ? Arrays.hashCode(itemInfo) : 0);
		return result;
	}

	public abstract boolean couldPayOnline();

	@Override
	public String toString() {
		return "BaseOrderData{" +
				"firstName='" + firstName + '\'' +
				", phone=" + phone +
				", comment='" + comment + '\'' +
				", itemInfo=" + Arrays.toString(itemInfo) +
				'}';
	}

	@JsonIgnore
	public void setBasePersonalInfo(BasePersonalInfo bi) {
		// The full name (first plus last) goes into firstName, because this class has no separate
		// last-name field.
		firstName = bi.getFullName();
		// This writes through phone.set on the order's own PhoneNumber, so phone must not be null
		// here.
		phone.set(bi.phone);
	}

	@JsonIgnore
	public BasePersonalInfo getBasePersonalInfo() {
		BasePersonalInfo out = new BasePersonalInfo();
		// The whole stored name lands in firstName and lastName keeps its empty default, so
		// getFullName on the result returns the same string.
		out.setFullName(firstName);
		out.setPhone(phone);
		return out;
	}
}
