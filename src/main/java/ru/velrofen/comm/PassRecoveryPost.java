/*
 * Requests password recovery. It reuses the store, device and locale fields of UserAuthPost, adds
 * a fixed Role of User, and is sent to the recovery path instead of the auth path.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ru.velrofen.comm.json.ShopCredentials;

public class PassRecoveryPost extends UserAuthPost
{
	private final String USER_API_RECOVER = getBaseUrl() + "user/RecoverPass/";
	

	@JsonProperty("Role") public final String role;
	
	
	public PassRecoveryPost(ShopCredentials credentials) {
		super(credentials);
		role = "User";
	}

	@JsonIgnore
	@Override
	protected String getUrlWithoutParams() {
		return USER_API_RECOVER;
	}
}
