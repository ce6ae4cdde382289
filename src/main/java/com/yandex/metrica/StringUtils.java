/*
 * Null-safe string check: true for a null reference or a zero-length string.
 */
package com.yandex.metrica;

final class StringUtils {
	private StringUtils() {
	}

	public static final boolean isNullOrEmpty(String str) {
		return (str == null) || (str.length() == 0);
	}
}
