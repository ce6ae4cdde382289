/*
 * Dialog for changing the logged-in user's password. The positive button, rewired in onStart,
 * checks both fields locally and only then sends a UserChangePassword request through
 * Comm.ReqBuilder. Its callbacks either record the new credentials and dismiss, or show an error
 * through showError and leave the dialog open. The progress row below the fields doubles as the
 * error display.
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
import ru.velrofen.comm.UserChangePassword;
import ru.velrofen.comm.json.ShopCredentials;
import ru.velrofen.data.Informer;

public class ChangePasswordDialog extends SherlockDialogFragment {

	private final static String DEBUG_TAG = "GSA:ChangePasswordDialog";

    private EditText mOldPassword;
    private EditText mNewPassword;
    private ProgressBar mProgress;
    private LinearLayout mProgressLayout;
    private TextView mStatus;

	private final View.OnClickListener positiveListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
            String oldPassword = mOldPassword.getText().toString();
            String newPassword = mNewPassword.getText().toString();
            // The login comes from Informer, so only the two password fields are user input.
            String username = Informer.getInstance().getUserLogin();
            final boolean isValidInput = userInputValid(oldPassword, newPassword);
            if (isValidInput) {
                final UserChangePassword req = new UserChangePassword(ShopCredentials.gsaPasswordChange(username, oldPassword, newPassword));
                // Progress percentages are ignored; only the final reply status matters.
                Comm.ReqBuilder.setRequest(req).setUIProgressHandler(new BaseReq.ProgressHandler() {
                    @Override
                    public void onUpdate(int percents) {

                    }

                    @Override
                    public void onFinish() {
                        // OK passes the credentials carried by the request to Informer.userLogined
                        // before closing. AUTH_FAILED gets its own message, and any other status
                        // shows the generic failure and logs the status and reply error.
                        switch(req.getReplyStatus()) {
                            case OK:
                                Informer.getInstance().userLogined(req.credentials);
                                mProgressLayout.setVisibility(View.GONE);
                                dismiss();
                                break;
                            case AUTH_FAILED:
                                showError(R.string.change_password_auth_failed);
                                break;
                            default:
                                showError(R.string.change_password_failed);
                                Log.w(DEBUG_TAG, String.format("Password change failed %s : %s", req.getReplyStatus().toString(), req.getReplyError()));
                                break;

                        }
                    }
                }).setUIExceptionHandler(new BaseReq.ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        // An exception from the request ends like an unknown status: generic
                        // message plus a log entry.
                        showError(R.string.change_password_failed);
                        Log.w(DEBUG_TAG, "Password change failed", e);
                    }
                }).execute();
            }
		}
	};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getSherlockActivity());
		View dialogView = getSherlockActivity().getLayoutInflater().inflate(R.layout.change_password_dialog, null);

        mOldPassword = (EditText) dialogView.findViewById(R.id.password);
        mNewPassword = (EditText) dialogView.findViewById(R.id.new_password);
        mProgress = (ProgressBar) dialogView.findViewById(R.id.progressBar);
        mProgressLayout = (LinearLayout) dialogView.findViewById(R.id.progress);
        mStatus = (TextView) dialogView.findViewById(R.id.status);
        // Hidden until there is something to report; showError makes it visible.
        mProgressLayout.setVisibility(View.GONE);

		builder.setView(dialogView);
		// Null listeners here; onStart replaces the positive one so a click no longer dismisses
		// automatically.
		builder.setPositiveButton(R.string.change_password_confirmation, null)
			   .setNegativeButton(R.string.change_password_cancel, null);

		return builder.create();
	}

    private void showError(int message) {
        // Hides the spinner but shows the row, so the row carries only the message text.
        mProgress.setVisibility(View.GONE);
        mStatus.setText(message);
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
	public void onStart() {
	    super.onStart();    //super.onStart() is required

	    AlertDialog d = (AlertDialog) getDialog();
	    if(d != null) {
	        // Replacing the button's listener once the dialog is shown bypasses AlertDialog's
	        // auto-dismiss, so the dialog stays open through validation errors and failed
	        // requests.
	        Button positive = d.getButton(AlertDialog.BUTTON_POSITIVE);
	        positive.setOnClickListener(positiveListener);
	    }
	}

	/**
	 * Checks run in order and stop at the first failure, which gets focus and an error: empty old,
	 * empty new, new shorter than 6 characters, new equal to old. For example, old "secret" with
	 * new "abc12" fails on length (5 < 6); "secret" with "secret" passes length and fails as
	 * identical.
	 */
	private boolean userInputValid(String oldPassword, String newPassword) {
		final boolean oldIsEmpty = oldPassword.isEmpty();
		if(oldIsEmpty) {
			mOldPassword.requestFocus();
			mOldPassword.setError(getString(R.string.change_password_old_pwd_empty));
		} else {
			final boolean newIsEmpty = newPassword.isEmpty();
			if(newIsEmpty) {
				mNewPassword.requestFocus();
				mNewPassword.setError(getString(R.string.change_password_new_pwd_empty));
			} else {
				final boolean newIsShort = newPassword.length() < 6;
				if(newIsShort) {
					mNewPassword.requestFocus();
					mNewPassword.setError(getString(R.string.change_password_short_pwd));
				} else {
					if(oldPassword.equals(newPassword)) {
						mNewPassword.requestFocus();
						mNewPassword.setError(getString(R.string.change_password_same_pwd));
					} else {
						return true;
					}
				}
			}
		}

		return false;
	}
}
