/*
 * Unregistration request that posts the inherited credentials plus a "Reason" string to
 * user/Unregister under the base URL.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.annotation.JsonProperty;

import ru.velrofen.comm.json.ShopCredentials;

public class UserUnregister extends UserManagement {
	
	@JsonProperty("Reason")
	public String reason;

	public UserUnregister(ShopCredentials credentials) {
		// Without a given reason, the field is sent as an empty string rather than null.
		this(credentials, "");
	}

	public UserUnregister(ShopCredentials credentials, String reason) {
		super(credentials);
		this.reason = reason;
	}

	@Override
	protected String getUrlWithoutParams() {
		return getBaseUrl() + "user/Unregister";
	}

}
