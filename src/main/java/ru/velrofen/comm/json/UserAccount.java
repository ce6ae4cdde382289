/*
 * Jackson model that pairs a login with its credentials vendor.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserAccount {
	
	@JsonProperty("Vendor")
	public CredentialsVendor vendor;
	
	@JsonProperty("Login")
	public String login;

	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (!(o instanceof UserAccount)) {
				return false;
			} else {
				UserAccount that = (UserAccount) o;
				// login is compared by value but vendor by reference (==); hashCode uses vendor's
				// own hash, which agrees for the same reference.
				return (login != null) ? (login.equals(that.login) && vendor == that.vendor) : (that.login == null && vendor == that.vendor);
			}
		} else {
			return true;
		}
	}

	@Override
	public int hashCode() {
		int result = (vendor != null) ? vendor.hashCode() : 0;
		result = 31 * result + (login != null ? login.hashCode() : 0);
		return result;
	}
	
}
