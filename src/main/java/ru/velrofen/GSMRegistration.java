package ru.velrofen;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import ru.velrofen.data.Informer;

/**
 * Background task that registers with GCM using the sender ID from resources and stores the
 * returned registration ID; it returns no result and only logs on I/O failure.
 */
public class GSMRegistration extends AsyncTask<GSMRegistration.RegParams, Void, Void> {

	public static class RegParams {
		public final Context context;
		public final String senderID;

		public RegParams(Context context) {
			this.context = context;
			senderID = context.getString(R.string.senderID);
		}
	}

	private static final String DT = "GSA:GSMRegistration";
	private String regID;

	@Override
	protected Void doInBackground(RegParams... params) {
		// Only the first parameter is used; with no parameters nothing is registered.
		if (params != null && params.length >= 1) {
			RegParams p = params[0];
			try {
				GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(p.context);
				regID = gcm.register(p.senderID);
				// Runs only when register() returned without throwing, so a failed attempt leaves
				// the stored ID unchanged.
				Informer.getInstance().storablePushInfo().setRegID(regID);
			} catch (IOException ex) {
				Log.w(DT, "Exception during google cloud messaging registration", ex);
			}
		}
		return null;
	}

	/**
	 * Passed as the request code of the Play Services error dialog.
	 */
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 */

	public static boolean checkPlayServices(Activity activity) {
		// Returns false both when the user can fix Play Services through the dialog and when the
		// device is unsupported, so callers must skip registration in either case.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(DT, "This device is not supported.");
			}
			return false;
		}
		return true;
	}
}
