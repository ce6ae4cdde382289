/*
 * Shows an e-mail and password form, checks the input locally, then sends a UserRegister request
 * built for the chosen vendor. While the request runs, the progress row shows a spinner; the reply
 * handlers either log the user in and close the dialog or put an error text in that same row.
 */
package ru.velrofen.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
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
import ru.velrofen.comm.UserRegister;
import ru.velrofen.comm.json.CredentialsVendor;
import ru.velrofen.comm.json.ShopCredentials;
import ru.velrofen.comm.json.ShopOptions;
import ru.velrofen.data.Informer;

/**
 * Registers a new account with an e-mail and a password on the login dialog's layout; on success
 * the user is logged in under it, as after LoginDialog.
 */
public class RegisterAccountDialog extends SherlockDialogFragment {

	private static final String DEBUG_TAG = "GSA:RegisterAccountDialog";

	private EditText mLogin;
	private EditText mPassword;
	private ProgressBar mProgress;
	private LinearLayout mProgressLayout;
	private TextView mStatus;
	private CredentialsVendor selectedVendor;

	public RegisterAccountDialog() {
		// Runs each time the fragment is built, including when it is recreated, so Informer must
		// already hold the shop info.
		ShopOptions.User userOptions = Informer.getInstance().shopInfo().shopOptions.user;

		// The first vendor the shop registers with, as LoginDialog picks its vendor.
		if (userOptions.regVendors.isEmpty())
			selectedVendor = CredentialsVendor.GSA;
		else
			selectedVendor = userOptions.regVendors.get(0);
	}

	private void showError(final int textRes) {
		// Errors reuse the progress row: the spinner is hidden and the status text is shown in its
		// place.
		mProgress.setVisibility(View.GONE);
		mStatus.setText(textRes);
		mStatus.setVisibility(View.VISIBLE);
		mProgressLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The login must be an e-mail, the password as long as ChangePasswordDialog asks.
	 */
	private boolean userInputValid(final String login, final String pwd) {
		// The checks stop at the first failure, which gets the error and the focus; e.g. a valid
		// e-mail with the five-character password "abc12" gets the short-password message.
		if (!Patterns.EMAIL_ADDRESS.matcher(login).matches()) {
			mLogin.setError(getString(R.string.register_account_dialog_empty_email));
			mLogin.requestFocus();
		} else if (pwd.isEmpty()) {
			mPassword.setError(getString(R.string.login_dialog_enter_pwd));
			mPassword.requestFocus();
		} else if (pwd.length() < 6) {
			mPassword.setError(getString(R.string.change_password_short_pwd));
			mPassword.requestFocus();
		} else
			return true;
		return false;
	}

	private final View.OnClickListener positiveListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final String login = mLogin.getText().toString();
			final String pwd = mPassword.getText().toString();

			if (userInputValid(login, pwd)) {
				// The credentials go into the request now, so edits made while it runs are not
				// sent.
				final UserRegister req = new UserRegister(ShopCredentials.build(selectedVendor, login, pwd));

				// Clears any earlier error and shows the spinner before the request starts.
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
						// OK logs in with the credentials the request carries and closes the
						// dialog; EXISTS gets its own message; any other status keeps the dialog
						// open with the generic failure text and logs the status and the server's
						// error.
						switch (req.getReplyStatus()) {
						case OK:
							Informer.getInstance().userLogined(req.credentials);
							mProgressLayout.setVisibility(View.GONE);
							dismiss();
							break;
						case EXISTS:
							showError(R.string.register_account_dialog_exists);
							break;
						default:
							showError(R.string.register_account_dialog_failed);
							Log.w(DEBUG_TAG, String.format("Failed to register %s : %s", req.getReplyStatus().toString(), req.getReplyError()));
						}
					}
				})
				.setUIExceptionHandler(new BaseReq.ExceptionHandler() {
					@Override
					public void onException(Exception e) {
						// A failure to send the request or read its reply is shown like a failed
						// reply and logged with its exception.
						showError(R.string.register_account_dialog_failed);
						Log.w(DEBUG_TAG, "Failed to register", e);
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

		mLogin = (EditText) dialogView.findViewById(R.id.login);
		mPassword = (EditText) dialogView.findViewById(R.id.password);
		mProgress = (ProgressBar) dialogView.findViewById(R.id.progressBar);
		mProgressLayout = (LinearLayout) dialogView.findViewById(R.id.progress);
		mStatus = (TextView) dialogView.findViewById(R.id.status);

		mProgressLayout.setVisibility(View.GONE);
		// The login field starts with the e-mail Informer guesses for the user.
		mLogin.setText(Informer.getInstance().guessUserEmail());

		builder.setView(dialogView)
			.setTitle(R.string.personality_register)
			.setPositiveButton(R.string.personality_register, null)
			.setNegativeButton(R.string.login_dialog_cancel, null);
		return builder.create();
	}

	/**
	 * The listener is set once the buttons exist, so a failed attempt keeps the dialog open.
	 */
	@Override
	public void onStart() {
		super.onStart();
		AlertDialog d = (AlertDialog) getDialog();
		if (d != null) {
			// The button exists only after super.onStart has shown the dialog, so this must follow
			// it; d is null when the fragment is not shown as a dialog.
			Button b = d.getButton(Dialog.BUTTON_POSITIVE);
			b.setOnClickListener(positiveListener);
		}
	}
}
