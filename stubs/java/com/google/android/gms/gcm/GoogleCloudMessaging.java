/*
 * Stand-in for Google Cloud Messaging from Google Play services (com.google.android.gms.gcm): no
 * service is reached. Registration makes a token from the sender id and the app's package; a push
 * arrives as the com.google.android.c2dm.intent.RECEIVE broadcast sent to the app's receiver.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;

/**
 * Registers the app for pushes and tells the kinds of received GCM intents apart.
 */
public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String EXTRA_MESSAGE_TYPE = "message_type";

	private final Context mContext;

	private GoogleCloudMessaging(Context context) {
		mContext = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * Returns the registration token: the sender ids and the package name joined with ':'.
	 */
	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0 || TextUtils.isEmpty(senderIds[0]))
			throw new IOException("MISSING_SENDER");
		return TextUtils.join(",", senderIds) + ":" + mContext.getPackageName();
	}

	/**
	 * A RECEIVE intent is a message unless its message_type extra names another kind; any other
	 * intent gives null.
	 */
	public String getMessageType(Intent intent) {
		if (intent == null || !ACTION_RECEIVE.equals(intent.getAction()))
			return null;
		final String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}
}
