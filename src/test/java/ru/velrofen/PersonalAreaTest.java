package ru.velrofen;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import ru.velrofen.fragments.FF;

/**
 * Base of the personal area tests: opens the Personality chapter, taps its rows (each row has its
 * own click listener, as a finger reaches it) and answers the dialogs the rows open.
 */
public abstract class PersonalAreaTest extends ShopAppTest {

	protected void openPersonality() {
		launch();
		openChapter(FF.FRAGMENTS.PERSONALITY);
		waitShown("Учётная запись");
	}

	/** Clicks the shown row or view with this text itself. */
	protected void tap(String text) {
		View view = AppDriver.findText(content(), text);
		assertNotNull("no view shows " + text, view);
		// Climbs to the first clickable ancestor, as a finger tap would reach the row.
		while (!view.isClickable())
			view = (View) view.getParent();
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Every tapped row must open a dialog.
		assertNotNull("no dialog after " + text, dialog());
	}

	/** The shown dialog of the last dialog fragment, or null. */
	protected AlertDialog dialog() {
		AlertDialog out = null;
		// The last dialog fragment holding a dialog wins, so a newer dialog shadows an older one.
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null)
				out = (AlertDialog) ((DialogFragment) f).getDialog();
		return out;
	}

	protected void type(int id, String text) {
		((TextView) dialog().findViewById(id)).setText(text);
	}

	protected void press(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The dialog's status line, or "" while it is hidden. */
	protected String status() {
		TextView status = (TextView) dialog().findViewById(R.id.status);
		// Returns "" while the status is hidden, so an empty status and a hidden one compare
		// alike.
		return status.isShown() ? status.getText().toString() : "";
	}

	protected void waitDialogClosed() {
		// Closed means no dialog fragment holds a dialog any more.
		waitFor("the dialog to close", () -> dialog() == null);
	}
}
