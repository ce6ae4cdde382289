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

	// the message is kept in the arguments, so the framework can re-create the dialog
	private static final String MSG = "msg", MSG_RESOURCE = "msgResource";

	public ConsistencyErrorDialog() {
	}

	public ConsistencyErrorDialog(int msgResource) {
		Bundle args = new Bundle();
		args.putInt(MSG_RESOURCE, msgResource);
		setArguments(args);
	}

	public ConsistencyErrorDialog(String msg) {
		Bundle args = new Bundle();
		args.putString(MSG, msg);
		setArguments(args);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getSherlockActivity());
		String msg = getArguments().getString(MSG);
		// resolved here, since resources are unavailable before the fragment is attached
		int msgResource = getArguments().getInt(MSG_RESOURCE);

			// Text takes priority; a resource id of 0 means no resource was given.
			builder.setMessage(msg != null || msgResource == 0 ? msg : getString(msgResource));

		return builder.create();
	}
}
