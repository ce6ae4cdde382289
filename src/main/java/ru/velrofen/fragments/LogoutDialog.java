/*
 * Asks the user to confirm logout. The exit button logs the user out through Informer and closes
 * the dialog, while cancel just closes it.
 */
package ru.velrofen.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockDialogFragment;

import ru.velrofen.R;
import ru.velrofen.data.Informer;

public class LogoutDialog extends SherlockDialogFragment {

    private static final String DEBUG_TAG = "GSA:LogoutDialog";

    private final View.OnClickListener positiveListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Informer.getInstance().userLogout();
            dismiss();
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getSherlockActivity());
        builder.setMessage(getString(R.string.logout_dialog_confirmation));
        // Both buttons get null listeners here. The positive one is rewired in onStart, and the
        // null negative listener still lets AlertDialog dismiss on click.
        builder.setPositiveButton(getString(R.string.logout_dialog_exit), null)
                .setNegativeButton(getString(R.string.logout_dialog_cancel), null);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The button exists only once the dialog is shown, which DialogFragment does in
        // super.onStart, so this lookup must follow that call.
        final AlertDialog dlg = (AlertDialog) getDialog();
        if (dlg != null) {
            final Button positiveButton = dlg.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(positiveListener);
        }
    }
}
