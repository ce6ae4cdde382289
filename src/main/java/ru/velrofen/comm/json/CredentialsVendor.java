/*
 * Kinds of login credentials, each bound to a short lowercase code that is its JSON form. create
 * maps an incoming string to a constant, and JS writes the code back as a plain string.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;

@JsonSerialize(as = String.class, using = CredentialsVendor.JS.class)
public enum CredentialsVendor {
	SHOP("shop"), // general credentials
	GSA("gsa"), // GSA
	DID("did"), // device ID
	TW("tw"), // Twitter
	FB("fb"), // FaceBook
	VK("vk");
	@JsonCreator
	public static final CredentialsVendor create(String value) {
		for (CredentialsVendor v : values()) {
			if (value.equals(v.value)) {
				return v;
			}
		}
		// default
		return CredentialsVendor.DID;
	}

	private final String value;

	private CredentialsVendor(String value) {
		this.value = value;
	}

	/**
	 * Returns the code, so FB gives "fb", and JS writes this string.
	 */
	public String toString() {
		return value;
	}

	public static class JS extends JsonSerializer<CredentialsVendor> {

		@Override
		public void serialize(CredentialsVendor value, JsonGenerator jgen, SerializerProvider provider) throws IOException,
				JsonProcessingException {
			jgen.writeString(value.toString());
		}

	}
}
