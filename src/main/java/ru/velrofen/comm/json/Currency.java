/*
 * Supported currencies keyed by three-letter code, each with a display symbol. The code is the
 * JSON value in both directions.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum Currency {
	RUB("RUB", "\u20cf"),//
	USD("USD", "$"),//
	EUR("EUR", "\u20ac"),//
	UAH("UAH", "\u20b4"),//
	BYR("BYR", "P"),//
	KZT("KZT", "T"),//
	/**
	 * Fallback that create returns for any unrecognised code; its empty code is also what it
	 * serializes to.
	 */
	UNKNOWN("", "");
	private final String symbol;
	private final String code;

	private Currency(String code, String symbol) {
		this.symbol = symbol;
		this.code = code;
	}

	@JsonCreator
	public static Currency create(String value) {
		for (Currency v : values()) {
			// Requires an exact, case-sensitive match, so "usd" gives UNKNOWN; a null value throws
			// NullPointerException here.
			if (value.equals(v.code)) {
				return v;
			}
		}
		return Currency.UNKNOWN;
	}

	public String getSymbol() {
		return symbol;
	}

	@JsonValue
	public String getCode() {
		return code;
	}
}
