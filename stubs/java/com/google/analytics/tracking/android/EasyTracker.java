/*
 * Stand-in for Google Analytics for Android v3 (com.google.analytics.tracking.android): nothing is
 * sent, activity starts and stops are only logged.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * One tracker per process that logs the activities it is told about.
 */
public class EasyTracker {
	private static final String DEBUG_TAG = "EasyTracker";
	private static EasyTracker instance;

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.i(DEBUG_TAG, "Activity started: " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.i(DEBUG_TAG, "Activity stopped: " + activity.getClass().getName());
	}
}
