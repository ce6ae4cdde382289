/*
 * Sends a UserInfo by POST to user/UserInfo/ under the base URL, serialized under the "UserInfo"
 * key, with the URL getter kept out of the body.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ru.velrofen.comm.json.UserInfo;

/**
 * Posts user info
 * 
 */
public class UserInfoPost extends PostReq {

	private final String USER_API = getBaseUrl() + "user/UserInfo/";

	@Override
	@JsonIgnore
	protected String getUrlWithoutParams() {
		return USER_API;
	}

	@JsonProperty("UserInfo")
	public UserInfo info;

	public UserInfoPost(UserInfo info) {
		this.info = info;
	}

	/**
	 * No-argument constructor for reflective creation such as Jackson binding; it leaves info
	 * null.
	 */
	@SuppressWarnings("unused")
	private UserInfoPost() {
	}

}
