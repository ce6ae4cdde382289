package ru.velrofen.fragments;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;

/**
 * A progress dialog that sends a request once and closes on its reply. It is kept over rotation,
 * so the reply reaches the dialog it closes, and back does not close it, since the reply needs the
 * dialog attached.
 */
public abstract class SendingDialog extends SherlockDialogFragment {

    // set once the request is started, so starting again (return to the app) sends nothing
    protected boolean sent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so the fragment and its sent flag survive rotation.
        setRetainInstance(true);
        // Neither back nor a touch outside closes the dialog.
        setCancelable(false);
    }

    @Override
    public void onDestroyView() {
        // The dialog closed here on rotation must not send its dismiss message: that comes after
        // the new dialog shows and would remove this fragment.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
