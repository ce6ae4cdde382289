/*
 * Plain holder of card details, with equality and hashing over all six fields and the card number
 * as its string form.
 */
package ru.velrofen.comm.json;

public class CreditCard {
	public String number;
	public String owner;
	public String expirationDate;
	public String zipCode;
	public String address;
	public String city;

	/**
	 * The fields are compared one by one, and in each field null matches only null.
	 */
	public boolean equals(Object pO) {
		if (this == pO) {
			return true;
		}
		if (!(pO instanceof CreditCard)) {
			return false;
		}

		CreditCard that = (CreditCard) pO;

		if (address != null ? !address.equals(that.address) : that.address != null) {
			return false;
		}
		if (city != null ? !city.equals(that.city) : that.city != null) {
			return false;
		}
		if (expirationDate != null ? !expirationDate.equals(that.expirationDate) : that.expirationDate != null) {
			return false;
		}
		if (number != null ? !number.equals(that.number) : that.number != null) {
			return false;
		}
		if (owner != null ? !owner.equals(that.owner) : that.owner != null) {
			return false;
		}
		if (zipCode != null ? !zipCode.equals(that.zipCode) : that.zipCode != null) {
			return false;
		}

		return true;
	}

	/**
	 * Combines the same six fields that equals compares, using the 31-multiplier pattern, so equal
	 * cards hash alike.
	 */
	public int hashCode() {
		int result = number != null ? number.hashCode() : 0;
		result = 31 * result + (owner != null ? owner.hashCode() : 0);
		result = 31 * result + (expirationDate != null ? expirationDate.hashCode() : 0);
		result = 31 * result + (zipCode != null ? zipCode.hashCode() : 0);
		result = 31 * result + (city != null ? city.hashCode() : 0);
		result = 31 * result + (address != null ? address.hashCode() : 0);
		return result;
	}

	/**
	 * Returns only the card number.
	 */
	public String toString() {
		return number;
	}

}
