/*
 * Jackson model of a user's address: an integer id, string parts and a phone number, with a
 * comma-separated display form and value equality over every field. The constructor fills every
 * text part except zipCode with empty strings, so a fresh instance formats without "null" text,
 * while zipCode stays null until set.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class UserAddress {
	
	@JsonIgnore
	public static final int UNSET = -1;
	
	@JsonProperty("ID")
	public int id;
	
	@JsonProperty("ZipCode")
	public String zipCode;
	
	@JsonProperty("City")
	public String city;
	
	@JsonProperty("Street")
	public String street;
	
	@JsonProperty("House")
	public String house;
	
	@JsonProperty("Gate")
	public String gate;
	
	@JsonProperty("DoorCode")
	public String doorCode;
	
	@JsonProperty("Floor")
	public String floor;
	
	@JsonProperty("Apartment")
	public String apartment;
	
	@JsonProperty("Phone")
	public PhoneNumber phone;
	
	public UserAddress() {
		// zipCode is not part of this chain and starts as null, and id keeps the int default of 0.
		city = street = house = gate = doorCode = floor = apartment = "";
		phone = new PhoneNumber();
	}
	
	@Override
	public String toString() {
		// Example: city "A", street "B", house "1" and apartment "2" give "A, B 1, 2"; zipCode,
		// gate, doorCode, floor and phone are left out.
		return String.format("%s, %s %s, %s", city, street, house, apartment);
	}
	
	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (!(o instanceof UserAddress)) {
				return false;
			} else {
				UserAddress that = (UserAddress) o;
				// id is checked first; then each string field and phone are compared null-safely,
				// with zipCode checked last deciding the result.
				if (id != that.id) {
					return false;
				} else if (apartment != null) {
					if (!apartment.equals(that.apartment)) {
						return false;
					}
				} else {
					if (that.apartment != null) {
						return false;
					}
				}
				if (city != null) {
					if (!city.equals(that.city)) {
						return false;
					}
				} else {
					if (that.city != null) {
						return false;
					}
				}
				if (doorCode != null) {
					if (!doorCode.equals(that.doorCode)) {
						return false;
					}
				} else {
					if (that.doorCode != null) {
						return false;
					}
				}
				if (floor != null) {
					if (!floor.equals(that.floor)) {
						return false;
					}
				} else {
					if (that.floor != null) {
						return false;
					}
				}
				if (gate != null) {
					if (!gate.equals(that.gate)) {
						return false;
					}
				} else {
					if (that.gate != null) {
						return false;
					}
				}
				if (house != null) {
					if (!house.equals(that.house)) {
						return false;
					}
				} else {
					if (that.house != null) {
						return false;
					}
				}
				if (phone != null) {
					if (!phone.equals(that.phone)) {
						return false;
					}
				} else {
					if (that.phone != null) {
						return false;
					}
				}
				if (street != null) {
					if (!street.equals(that.street)) {
						return false;
					}
				} else {
					if (that.street != null) {
						return false;
					}
				}
				if (zipCode != null) {
					return zipCode.equals(that.zipCode);
				} else {
					return that.zipCode == null;
				}
			}
		} else {
			return true;
		}
	}
	
	@Override
	public int hashCode() {
		// Seeds the hash with id and folds in the other nine fields with multiplier 31, covering
		// the same fields as equals.
		int result = id;
		result = 31 * result + (zipCode != null? zipCode.hashCode() : 0);
		result = 31 * result + (city != null? city.hashCode() : 0);
		result = 31 * result + (street != null ? street.hashCode() : 0);
		result = 31 * result + (house != null? house.hashCode() : 0);
		result = 31 * result + (gate != null? gate.hashCode() : 0);
		result = 31 * result + (doorCode != null? doorCode.hashCode() : 0);
		result = 31 * result + (floor != null? floor.hashCode() : 0);
		result = 31 * result + (apartment != null ? apartment.hashCode() : 0);
		result = 31 * result + (phone != null ? phone.hashCode() : 0);
		return result;
	}
	
}
