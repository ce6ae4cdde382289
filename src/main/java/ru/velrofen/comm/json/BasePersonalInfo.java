/*
 * Basic personal data (name parts, phone and email from NamePhone) with value equality and a
 * consistency check. That check also requires an email, and any inconsistent record counts as
 * empty.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Json POJO of basic personal data
 * 
 * 
 */
public class BasePersonalInfo extends NamePhone implements ConsistenceCheck {
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof BasePersonalInfo)) {
			return false;
		}
		BasePersonalInfo that = (BasePersonalInfo) o;

		// Compares first name, last name and phone; email takes no part in equality or hashing.
		if (firstName != null ? !firstName.equals(that.firstName) : that.firstName != null) {
			return false;
		}
		if (lastName != null ? !lastName.equals(that.lastName) : that.lastName != null) {
			return false;
		}
		return !(phone != null ? !phone.equals(that.phone) : that.phone != null);

	}

	@Override
	public int hashCode() {
		int result = firstName != null ? firstName.hashCode() : 0;
		result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
		result = 31 * result + (phone != null ? phone.hashCode() : 0);
		return result;
	}

	@JsonProperty("LastName")
	public String lastName = "";

	@JsonIgnore
	public String getFullName() {
		// The parts are joined with no separator: firstName "Ann" and lastName "Lee" give
		// "AnnLee".
		return firstName + lastName;
	}

	@Override
	public String toString() {
		return getFullName();
	}

	@JsonIgnore
	public void setFullName(String fullName) {
		// Only firstName changes and lastName is kept, so getFullName afterwards returns fullName
		// followed by the old lastName.
		firstName = fullName;
	}

	@JsonIgnore
	public void setPhone(PhoneNumber number) {
		// Copies the number through set on this record's existing PhoneNumber, so phone must not
		// be null.
		phone.set(number);
	}

	@JsonIgnore
	public void setBaseInfo(BasePersonalInfo src) {
		firstName = src.firstName;
		lastName = src.lastName;
		// Unlike setPhone, this shares src's PhoneNumber object, so a later change made through
		// either record shows in both.
		phone = src.phone;
		email = src.email;
	}

	@Override
	@JsonIgnore
	public boolean isUnconsistent() {
		// A null email makes the record inconsistent, while an empty-string email passes this
		// check.
		return super.isUnconsistent() || email == null;
	}

	@Override
	@JsonIgnore
	public boolean isEmpty() {
		// An inconsistent record is reported as empty even when the parent's own emptiness test
		// would pass.
		return isUnconsistent() || super.isEmpty();
	}

}
