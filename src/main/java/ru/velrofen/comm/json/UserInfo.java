/*
 * Extends the base personal-info model with sex, age, the user's addresses and linked accounts,
 * and a UID. Addresses are looked up by their id field, and fixAddressIDs renumbers them so those
 * ids match list positions.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class UserInfo extends BasePersonalInfo {
	
	@JsonProperty("Sex")
	public String sex;
	
	@JsonProperty("Age")
	public int age;
	
	@JsonProperty("UserAddresses")
	public ArrayList<UserAddress> addresses;
	
	@JsonProperty("UserAccounts")
	public ArrayList<UserAccount> accounts;
	
	@JsonProperty("UID")
	public String uid;
	
	public UserInfo() {
		super();
		// age defaults to -1 and sex to null; both lists start empty rather than null.
		sex = null;
		age = -1;
		addresses = new ArrayList<UserAddress>();
		accounts = new ArrayList<UserAccount>();
	}
	
	@JsonIgnore
	@Override
	public boolean isUnconsistent() {
		// Also reports a problem when either list is null, a state in which idToUserAddress and
		// fixAddressIDs would throw.
		return super.isUnconsistent() || addresses == null || accounts == null;
	}
	
	@JsonIgnore
	public UserAddress idToUserAddress(int id) {
		// Linear search that returns the first address with a matching id, or null if there is
		// none; after fixAddressIDs the ids are unique.
		for (UserAddress ua : addresses) {
			if (ua.id == id) {
				return ua;
			}
		}
		return null;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof UserInfo)) {
			return false;
		}
		UserInfo userInfo = (UserInfo) o;
		if (age != userInfo.age) {
			return false;
		}
		if (accounts != null) {
			if (!accounts.equals(userInfo.accounts)) {
				return false;
			}
		} else {
			if (userInfo.accounts != null) {
				return false;
			}
		}
		if (addresses != null) {
			if (!addresses.equals(userInfo.addresses)) {
				return false;
			}
		} else {
			if (userInfo.addresses != null) {
				return false;
			}
		}
		if (sex != null) {
			if (!sex.equals(userInfo.sex)) {
				return false;
			}
		} else {
			if (userInfo.sex != null) {
				return false;
			}
		}
		// The subclass fields are checked first, then base-class equality decides. hashCode covers
		// only the subclass fields, which still agrees with equals.
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		int result = age;
		result = 31 * result + (sex != null ? sex.hashCode() : 0);
		result = 31 * result + (addresses != null ? addresses.hashCode() : 0);
		result = 31 * result + (accounts != null ? accounts.hashCode() : 0);
		return result;
	}
	
	public void fixAddressIDs() {
		// Assigns ids 0, 1, 2 and so on in list order, so three addresses get 0, 1 and 2 whatever
		// their earlier values.
		int curID = 0;
		for (UserAddress addr : addresses) {
			addr.id = curID;
			curID++;
		}
	}

}
