/*
 * Registration request that posts the inherited credentials to user/Register/ under the base URL.
 */
package ru.velrofen.comm;

import ru.velrofen.comm.json.ShopCredentials;

public class UserRegister extends UserManagement {
	public UserRegister(ShopCredentials credentials) {
		super(credentials);
	}

	@Override
	protected String getUrlWithoutParams() {
		return getBaseUrl() + "user/Register/";
	}

}
