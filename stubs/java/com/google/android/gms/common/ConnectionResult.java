/*
 * Stand-in for Google Play services' connection result codes (com.google.android.gms.common).
 */
package com.google.android.gms.common;

/**
 * Result codes of the Google Play services check.
 */
public class ConnectionResult {
	public static final int SUCCESS = 0;
}
