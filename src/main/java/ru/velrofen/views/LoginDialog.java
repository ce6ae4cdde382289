/*
 * Login dialog that signs a user in with a login and password, and can also request password
 * recovery. The constructor picks the credentials vendor from the shop options. onCreateDialog
 * builds the form with buttons that have no listeners, and onStart then attaches custom click
 * handlers so that a click sends a request instead of closing the dialog. Each request shows the
 * progress area, then swaps the spinner for a status message when it finishes or fails. A
 * successful login is reported to Informer and closes the dialog.
 */
package ru.velrofen.views;

import android.annotation.SuppressLint;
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
import ru.velrofen.comm.BaseHandler;
import ru.velrofen.comm.BaseReq;
import ru.velrofen.comm.Comm;
import ru.velrofen.comm.PassRecoveryPost;
import ru.velrofen.comm.UserAuthPost;
import ru.velrofen.comm.json.CredentialsVendor;
import ru.velrofen.comm.json.ShopCredentials;
import ru.velrofen.comm.json.ShopOptions;
import ru.velrofen.data.Informer;

@SuppressLint("ValidFragment")
public class LoginDialog extends SherlockDialogFragment {
	
	private static final String DEBUG_TAG = "GSA:LoginDialog";

	private EditText mLogin;
	private EditText mPassword;
	private ProgressBar mProgress;
	private LinearLayout mProgressLayout;
	private TextView mStatus;
	private CredentialsVendor selectedVendor;

	/**
	 * Uses the first configured auth vendor, or GSA when the list is empty. Shop info must already
	 * be loaded, because it is read here at construction.
	 */
	public LoginDialog() {
		ShopOptions.User userOptions = Informer.getInstance().shopInfo().shopOptions.user;

		if(userOptions.authVendors.isEmpty())
			selectedVendor = CredentialsVendor.GSA;
		else
			this.selectedVendor = userOptions.authVendors.get(0);
	}
	
	/**
	 * Used for success messages as well as errors: it hides the spinner and shows the given text
	 * inside the progress area.
	 */
	private void showError(final int textRes) {
		mProgress.setVisibility(View.GONE);
		mStatus.setText(textRes);
		mStatus.setVisibility(View.VISIBLE);
		mProgressLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The login is checked first, so only one field error appears at a time. Whitespace-only input
	 * counts as non-empty.
	 */
	private boolean userInputValid(final String login, final String pwd) {
		boolean isValid = false;
		final boolean isLoginEmpty = login.isEmpty();
		
		if(isLoginEmpty)
			showLoginInvalid();
		else if(pwd.isEmpty()) {
			mPassword.setError(getString(R.string.login_dialog_enter_pwd));
			mPassword.requestFocus();
		} else
			isValid = true;
		
		return isValid;
	}
	
	private void showLoginInvalid(){
		mLogin.setError(getString(R.string.login_dialog_enter_login));
		mLogin.requestFocus();
	}
	
	/**
	 * Recovery needs only the login; the password field is ignored. An empty login shows the same
	 * field error as a failed login check.
	 */
	private View.OnClickListener neutralListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final String login = mLogin.getText().toString();
			
			if(login.isEmpty())
				showLoginInvalid();
			else {
				final PassRecoveryPost req = new PassRecoveryPost(ShopCredentials.passRecovery(selectedVendor, login));

				mStatus.setVisibility(View.GONE);
				mProgress.setVisibility(View.VISIBLE);
				mProgressLayout.setVisibility(View.VISIBLE);

				Comm.ReqBuilder.setRequest(req)
					.setUIHandler(new BaseHandler(DEBUG_TAG) {
						@Override
						public void onFinish() {
							Log.d(DEBUG_TAG, "Recovery password status : "+req.getReplyStatus());
							// Any status other than OK, and any exception, shows the same
							// recovery-failed message.
							switch(req.getReplyStatus()){
							case OK:
								showError(R.string.login_dialog_password_recovered);
								break;
							default:
								showError(R.string.login_dialog_recovery_failed);
								Log.w(DEBUG_TAG, String.format("Failed to recovery %s : %s", req.getReplyStatus().toString(), req.getReplyError()));
							}
						}
						
						@Override
						public void onException(Exception e) {
							showError(R.string.login_dialog_recovery_failed);
							Log.w(DEBUG_TAG, "Failed to login", e);
						}
					})
					.execute();
			}
		}
	};
	
	/**
	 * Runs only after both fields pass validation. The request carries credentials built for the
	 * selected vendor.
	 */
	private final View.OnClickListener positiveListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final String login = mLogin.getText().toString();
			final String pwd = mPassword.getText().toString();
			
			if(userInputValid(login, pwd)) {
				final UserAuthPost req = new UserAuthPost(ShopCredentials.build(selectedVendor, login, pwd));

				mStatus.setVisibility(View.GONE);
				mProgress.setVisibility(View.VISIBLE);
				mProgressLayout.setVisibility(View.VISIBLE);

				// onUpdate is empty, so progress percentages are ignored and the spinner just
				// keeps spinning until onFinish runs.
				Comm.ReqBuilder.setRequest(req)
				.setUIProgressHandler(new BaseReq.ProgressHandler() {
					@Override
					public void onUpdate(final int percents) {
					}
					@Override
					public void onFinish() {
						switch(req.getReplyStatus()){
						case OK:
							// The credentials are recorded before dismiss, so the user is already
							// marked as logged in when the dialog goes away.
							Informer.getInstance().userLogined(req.credentials);
							mProgressLayout.setVisibility(View.GONE);
							LoginDialog.this.dismiss();
							break;
						case AUTH_FAILED:
							mProgress.setVisibility(View.GONE);
							showError(R.string.login_dialog_auth_failed);
							break;
						case NOT_VERIFIED:
							mProgress.setVisibility(View.GONE);
							showError(R.string.login_dialog_not_verified);
							break;
						default:
							// Statuses without their own message fall through here, and the status
							// and error are logged.
							showError(R.string.login_dialog_failed);
							Log.w(DEBUG_TAG, String.format("Failed to login %s : %s", req.getReplyStatus().toString(), req.getReplyError()));
						}
					}
				})
				.setUIExceptionHandler(new BaseReq.ExceptionHandler() {
					@Override
					public void onException(Exception e) {
						showError(R.string.login_dialog_failed);
						Log.w(DEBUG_TAG, "Failed to login", e);
					}
				})
				.execute();
			}
		}
	};
	
	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getSherlockActivity());
		// The view is inflated with no parent because the dialog does not exist yet.
		View loginView = getSherlockActivity().getLayoutInflater().inflate(R.layout.gsa_login_dialog, null);

		builder.setView(loginView);
		
        mLogin = (EditText) loginView.findViewById(R.id.login);
        mPassword = (EditText) loginView.findViewById(R.id.password);
        mProgress = (ProgressBar) loginView.findViewById(R.id.progressBar);
		mProgressLayout = (LinearLayout) loginView.findViewById(R.id.progress);
		mStatus = (TextView) loginView.findViewById(R.id.status);

		mProgressLayout.setVisibility(View.GONE);
		mLogin.setText(Informer.getInstance().getLastUserLoginOrGuess());
		
		// Both listeners are null here because AlertDialog buttons close the dialog on click.
		// onStart replaces them once the buttons exist.
		builder
			.setNegativeButton(R.string.login_dialog_cancel, null)
			.setPositiveButton(R.string.login_dialog_enter, null);
		// onStart checks the same flag, so it never looks up a neutral button that was not
		// created.
		if(!Informer.getInstance().isAuthCrutch())
			builder.setNeutralButton(R.string.login_dialog_forget_password, null);
		
		String title;
		// Only the SHOP vendor shows the shop's own name in the title. Every other vendor shows
		// the fixed app name.
		if(selectedVendor == CredentialsVendor.SHOP)
			title = Informer.getInstance().shopInfo().name;
		else
			title = "GetShopApp";
		
		builder.setTitle(String.format(getString(R.string.login_dialog_title), title));
		return builder.create();
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Buttons exist only after super.onStart has shown the dialog. getDialog is null when the
		// fragment is not used as a dialog.
		AlertDialog d = (AlertDialog)getDialog();
		if(d != null) {
			Button b = d.getButton(Dialog.BUTTON_POSITIVE); 
			b.setOnClickListener(positiveListener);
			if(!Informer.getInstance().isAuthCrutch()) {
				b = d.getButton(Dialog.BUTTON_NEUTRAL);
				b.setOnClickListener(neutralListener);
			}
		}
	}
}
