/*
 * Fetches the user's profile by GET from user/UserInfo/ under the base URL. The constructor
 * registers one UserInfoHandler with the base request. The handler names the field "UserInfo" and
 * binds the value it is given to a UserInfo with the shared Jackson mapper. getUserInfo then reads
 * the bound result back from the handler.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

import ru.velrofen.comm.json.Jackson;
import ru.velrofen.comm.json.UserInfo;

public class UserInfoGet extends GetReq {
	public static class UserInfoHandler implements BaseReq.StreamHandler {
		/**
		 * Stays null until handle runs, so getUserInfo returns null before any value has been
		 * bound.
		 */
		private UserInfo mUserInfo;

		@Override
		public String fieldName() {
			return "UserInfo";
		}

		@Override
		public void handle(JsonParser jp) throws IOException {
			mUserInfo = Jackson.mapper.readValue(jp, UserInfo.class);
		}

		public UserInfo getUserInfo() {
			return mUserInfo;
		}

	}

	private final UserInfoHandler mUserInfoHandler = new UserInfoHandler();
	private final String USER_API = getBaseUrl() + "user/UserInfo/";

	public UserInfoGet() {
		addReplyHandler(mUserInfoHandler);
	}

	/**
	 * Returns user info retrieved by GET
	 * 
	 * @return received UserInfo or null if none
	 */
	public UserInfo getUserInfo() {
		return mUserInfoHandler.getUserInfo();
	}

	@Override
	protected String getUrlWithoutParams() {
		return USER_API;
	}

}
