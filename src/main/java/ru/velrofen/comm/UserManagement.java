/*
 * Base for POST requests that carry credentials: the ShopCredentials go under "Credentials" and
 * each subclass supplies its own URL.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.annotation.JsonProperty;

import ru.velrofen.comm.json.ShopCredentials;

public abstract class UserManagement extends PostReq {
	/**
	 * Being private, this constructor makes subclasses pass credentials through the public one.
	 */
	private UserManagement() {
	};

	@JsonProperty("Credentials")
	public ShopCredentials credentials;

	public UserManagement(ShopCredentials credentials) {
		this.credentials = credentials;
	}

}
