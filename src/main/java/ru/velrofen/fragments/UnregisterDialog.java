/*
 * Asks only for the password of the logged-in account and sends a UserUnregister request with the
 * vendor and login Informer holds. The progress row shows a spinner while the request runs and
 * holds the error text if it fails; on success the user is logged out and the dialog is closed.
 */
package ru.velrofen.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;

import ru.velrofen.R;
import ru.velrofen.comm.BaseReq;
import ru.velrofen.comm.Comm;
import ru.velrofen.comm.UserUnregister;
import ru.velrofen.comm.json.ShopCredentials;
import ru.velrofen.data.Informer;

/**
 * Deletes the logged-in user's account once the password is given on the login dialog's layout;
 * on success the user is logged out as LogoutDialog does.
 */
public class UnregisterDialog extends SherlockDialogFragment {

	private static final String DEBUG_TAG = "GSA:UnregisterDialog";

	private EditText mPassword;
	private ProgressBar mProgress;
	private LinearLayout mProgressLayout;
	private TextView mStatus;

	private void showError(final int textRes) {
		// The status text takes the spinner's place, so the row stays visible and shows the
		// message.
		mProgress.setVisibility(View.GONE);
		mStatus.setText(textRes);
		mStatus.setVisibility(View.VISIBLE);
		mProgressLayout.setVisibility(View.VISIBLE);
	}

	private final View.OnClickListener positiveListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final String pwd = mPassword.getText().toString();

			// Only emptiness is checked here; whether the password is right is decided by the
			// server's reply.
			if (pwd.isEmpty()) {
				mPassword.setError(getString(R.string.login_dialog_enter_pwd));
				mPassword.requestFocus();
			} else {
				final Informer informer = Informer.getInstance();
				// The vendor and login come from Informer's stored login, not from the disabled
				// field, so the typed password is the only input that varies.
				final UserUnregister req = new UserUnregister(
						ShopCredentials.build(informer.getLoginVendor(), informer.getUserLogin(), pwd));

				mStatus.setVisibility(View.GONE);
				mProgress.setVisibility(View.VISIBLE);
				mProgressLayout.setVisibility(View.VISIBLE);

				Comm.ReqBuilder.setRequest(req)
				.setUIProgressHandler(new BaseReq.ProgressHandler() {
					@Override
					public void onUpdate(final int percents) {
					}
					@Override
					public void onFinish() {
						// AUTH_FAILED reuses the login dialog's wrong-credentials text; any other
						// non-OK status gets the generic failure text and is logged with the
						// server's error.
						switch (req.getReplyStatus()) {
						case OK:
							// The local login is dropped first, then the dialog is closed.
							Informer.getInstance().userLogout();
							dismiss();
							break;
						case AUTH_FAILED:
							showError(R.string.login_dialog_auth_failed);
							break;
						default:
							showError(R.string.unregister_dialog_failed);
							Log.w(DEBUG_TAG, String.format("Failed to unregister %s : %s", req.getReplyStatus().toString(), req.getReplyError()));
						}
					}
				})
				.setUIExceptionHandler(new BaseReq.ExceptionHandler() {
					@Override
					public void onException(Exception e) {
						// A failure to send the request or read its reply shows the same text as a
						// failed reply.
						showError(R.string.unregister_dialog_failed);
						Log.w(DEBUG_TAG, "Failed to unregister", e);
					}
				})
				.execute();
			}
		}
	};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getSherlockActivity());
		View dialogView = getSherlockActivity().getLayoutInflater().inflate(R.layout.gsa_login_dialog, null);

		EditText login = (EditText) dialogView.findViewById(R.id.login);
		mPassword = (EditText) dialogView.findViewById(R.id.password);
		mProgress = (ProgressBar) dialogView.findViewById(R.id.progressBar);
		mProgressLayout = (LinearLayout) dialogView.findViewById(R.id.progress);
		mStatus = (TextView) dialogView.findViewById(R.id.status);

		mProgressLayout.setVisibility(View.GONE);
		// The account is the logged-in one, so its login is shown but not edited.
		login.setText(Informer.getInstance().getUserLogin());
		login.setEnabled(false);

		builder.setView(dialogView)
			.setTitle(R.string.personality_delete_account)
			.setPositiveButton(R.string.personality_delete_account, null)
			.setNegativeButton(R.string.login_dialog_cancel, null);
		return builder.create();
	}

	/**
	 * The listener is set once the buttons exist, so a wrong password keeps the dialog open.
	 */
	@Override
	public void onStart() {
		super.onStart();
		AlertDialog d = (AlertDialog) getDialog();
		if (d != null) {
			// The button exists only after super.onStart has shown the dialog; d is null when the
			// fragment is not shown as a dialog.
			Button b = d.getButton(Dialog.BUTTON_POSITIVE);
			b.setOnClickListener(positiveListener);
		}
	}
}
