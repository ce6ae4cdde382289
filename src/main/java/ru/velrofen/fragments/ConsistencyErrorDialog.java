package ru.velrofen.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;

/**
 * Shows a message that is given either as text or as a string resource id.
 */
public class ConsistencyErrorDialog extends SherlockDialogFragment {

	private final static String DEBUG_TAG = "GSA:ConsistencyErrorDialog";

	private final String msg;
	// resolved in onCreateDialog, since resources are unavailable before the fragment is attached
	private final int msgResource;

	public ConsistencyErrorDialog(int msgResource) {
		this.msgResource = msgResource;
		msg = null;
	}

	public ConsistencyErrorDialog(String msg) {
		this.msg = msg;
		msgResource = 0;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getSherlockActivity());

			// Text takes priority; a resource id of 0 means no resource was given.
			builder.setMessage(msg != null || msgResource == 0 ? msg : getString(msgResource));

		return builder.create();
	}
}
