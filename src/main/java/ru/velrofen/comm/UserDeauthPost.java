/*
 * POST request to the user/Deauth/ path under the base URL; the URL getter is kept out of the JSON
 * body.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.annotation.JsonIgnore;

public final class UserDeauthPost extends PostReq {
	protected final String USER_API_DEAUTH = getBaseUrl() + "user/Deauth/";
	
	@Override
	@JsonIgnore
	protected String getUrlWithoutParams() {
		return USER_API_DEAUTH;
	}

}
