/*
 * Dialog for editing the user's name and phone. A NamePhoneView is filled from the current user
 * info, and the positive button stores the edited NamePhone only when the view's input check
 * passes; otherwise the dialog stays open.
 */
package ru.velrofen.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockDialogFragment;

import ru.velrofen.R;
import ru.velrofen.comm.json.NamePhone;
import ru.velrofen.data.Informer;
import ru.velrofen.views.NamePhoneView;

public class ChangeNamePhoneDialog extends SherlockDialogFragment {

	private final static String DEBUG_TAG = "GSA:ChangeNamePhoneDialog";

	private NamePhoneView namePhoneView;
	private NamePhone namePhone;

	private final View.OnClickListener positiveListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// This listener replaces the button's default one in onStart, which is why invalid
			// input does not dismiss the dialog. On failure the check is run again through the
			// no-argument overload.
			if(namePhoneView.isInputValid(false)) {
                Informer.getInstance().storableUserInfo().setNamePhone(namePhone);
				dismiss();
			} else {
				namePhoneView.isInputValid();
			}
		}
	};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getSherlockActivity());

		namePhoneView = new NamePhoneView(getSherlockActivity());
        // A new NamePhone built from the current user info goes to the view, and this same
        // instance is what the positive listener stores.
        namePhone = new NamePhone(Informer.getInstance().userInfo());
		namePhoneView.setInfo(namePhone);
		builder.setView(namePhoneView);

		builder.setPositiveButton(getString(R.string.change_password_confirmation), null)
			   .setNegativeButton(getString(R.string.change_password_cancel), null);

		builder.setTitle(R.string.change_name_phone_title);
		return builder.create();
	}

	@Override
	public void onStart() {
	    super.onStart();    //super.onStart() is required

	    AlertDialog d = (AlertDialog) getDialog();
	    if(d != null) {
	        Button positive = d.getButton(AlertDialog.BUTTON_POSITIVE);
	        positive.setOnClickListener(positiveListener);
	    }
	}

}
