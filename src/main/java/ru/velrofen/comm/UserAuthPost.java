/*
 * Sends a user login body that adds the store ID, device ID and locale to the credentials passed
 * to UserManagement. The one-argument constructor takes the locale from the Informer singleton.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ru.velrofen.comm.json.ShopCredentials;
import ru.velrofen.data.Informer;

public class UserAuthPost extends UserManagement
{
	private final String USER_API_AUTH = getBaseUrl() + "user/Auth/";
	
	@JsonProperty("STID") public String storeId;
	@JsonProperty("DID") public String deviceId;
	@JsonProperty("Locale") public String locale;

	public UserAuthPost(String locale, ShopCredentials credentials)
	{
		super(credentials);
		storeId = getStoreID();
		deviceId = getDID();
		this.locale = locale; 
	}
	
	public UserAuthPost(ShopCredentials credentials) {
		this(Informer.getInstance().getLocale(), credentials);
	}
	
	@JsonIgnore
	@Override
	protected String getUrlWithoutParams() {
		return USER_API_AUTH;
	}
}
