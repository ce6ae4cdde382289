/*
 * Holds the categories and positions endpoints, built once when the class initializes and handed
 * out by the getters.
 */
package ru.velrofen.comm.json;

import java.net.MalformedURLException;
import java.net.URL;

public final class JsonContract {
	private static URL CategoriesUrl = null;
	private static URL PositionsUrl = null;
	static {
		try {
			CategoriesUrl = new URL("http://www.catalog-host.example/json/devstore/categories");
			PositionsUrl = new URL("http://www.catalog-host.example/json/devstore/positions");
		} catch (MalformedURLException e) {
			// On a malformed address the trace is printed and the fields stay null, so the getters
			// return null.
			e.printStackTrace();
		}
	}

	public static URL getCategoriesUrl() {
		return CategoriesUrl;
	}

	public static URL getPositionsUrl() {
		return PositionsUrl;
	}
}
