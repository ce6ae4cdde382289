/*
 * Sends the credentials handed to UserManagement to the password-change path; the URL is rebuilt
 * from getBaseUrl() on each call.
 */
package ru.velrofen.comm;

import ru.velrofen.comm.json.ShopCredentials;

public class UserChangePassword extends UserManagement {
	

	
	public UserChangePassword(ShopCredentials credentials) {
		super(credentials);
	}	
	
	@Override
	protected String getUrlWithoutParams() {
		return getBaseUrl() + "user/ChangePass/";
	}
}
