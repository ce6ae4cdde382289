/*
 * Stand-in for the AppsFlyer attribution SDK (com.appsflyer): nothing is sent, the key, currency
 * and tracking calls are only logged.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

/**
 * Keeps the key and currency it is given and logs each tracking call with them.
 */
public class AppsFlyerLib {
	private static final String DEBUG_TAG = "AppsFlyerLib";
	private static String sKey;
	private static String sCurrency;

	public static void setAppsFlyerKey(String key) {
		sKey = key;
	}

	public static void setCurrencyCode(String currency) {
		sCurrency = currency;
	}

	public static void sendTracking(Context context) {
		Log.i(DEBUG_TAG, String.format("Launch of %s (key %s)", context.getPackageName(), sKey));
	}

	public static void sendTrackingWithEvent(Context context, String event, String value) {
		Log.i(DEBUG_TAG, String.format("Event of %s (key %s, %s): %s = %s",
				context.getPackageName(), sKey, sCurrency, event, value));
	}
}
