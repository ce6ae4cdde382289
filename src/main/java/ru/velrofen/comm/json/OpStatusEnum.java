/*
 * Maps numeric operation status codes from responses to constants and back. creator turns an int
 * into a constant and JS writes the constant's int, so known codes round-trip. toString gives an
 * English message for each constant.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;

@JsonSerialize(using = OpStatusEnum.JS.class, as = Integer.class)
public enum OpStatusEnum {
	//Success
	OK(0),

	//Errors
	AUTH_REQUIRED(1),
	AUTH_FAILED(2),
	EXISTS(3),
	NOT_FOUND(4),
	FORBIDDEN(5),
	NOT_VERIFIED(6),
	INSUFFICIENT_FUNDS(7),
	INVALID_IMAGE_SIZE(8),
	INVALID_FILE_FORMAT(9),
	BROKEN_FILE(10),
	FILE_TOO_LARGE(11),
	PUBLISH_LIMIT_EXCEEDED(12),
	UNKNOWN_PROMO(13),
	EXPIRED_PROMO(14),
	SERVICE_UNAVAILABLE(15),

	//Fallback for unrecognized codes
	UNKNOWN(-1);

	/**
	 * The wire code, unique among the constants, so creator's match is unambiguous.
	 */
	private final int value;

	private OpStatusEnum(final int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Scans all constants comparing codes: 0 gives OK, 7 gives INSUFFICIENT_FUNDS, and any code
	 * outside 0 to 15, such as 42 or -1, gives UNKNOWN.
	 */
	@JsonCreator
	public static OpStatusEnum creator(final int val) {
		for (OpStatusEnum v : OpStatusEnum.values()) {
			if (val == v.value)
				return v;
		}
		return UNKNOWN;
	}

	@Override
	public String toString() {
		String s;
		switch (this) {
			case OK:
				s = "Request successful";
				break;
			case AUTH_REQUIRED:
				s = "Auth required";
				break;
			case AUTH_FAILED:
				s = "Auth failed";
				break;
			case EXISTS:
				s = "Exists";
				break;
			case NOT_FOUND:
				s = "Not found";
				break;
			case FORBIDDEN:
				s = "Forbidden";
				break;
			case NOT_VERIFIED:
				s = "Not verified";
				break;
			case INSUFFICIENT_FUNDS:
				s = "Insufficient funds";
				break;
			case INVALID_IMAGE_SIZE:
				s = "Invalid image size";
				break;
			case INVALID_FILE_FORMAT:
				s = "Invalid file format";
				break;
			case BROKEN_FILE:
				s = "Broken file";
				break;
			case FILE_TOO_LARGE:
				s = "File too large";
				break;
			case PUBLISH_LIMIT_EXCEEDED:
				s = "Publish limit exceeded";
				break;
			case UNKNOWN_PROMO:
				s = "No such promo code";
				break;
			case EXPIRED_PROMO:
				s = "Promo code expired";
				break;
			case SERVICE_UNAVAILABLE:
				s = "Service is not available";
				break;
			// Only UNKNOWN reaches here, since every other constant has its own case.
			default:
				s = "Unknown error";
				break;
		}
		return s;
	}

	public static class JS extends JsonSerializer<OpStatusEnum> {

		@Override
		public void serialize(OpStatusEnum value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
			// Writes the bare number, such as 4 for NOT_FOUND, which creator reads back to the
			// same constant.
			jgen.writeNumber(value.getValue());
		}
	}
}
