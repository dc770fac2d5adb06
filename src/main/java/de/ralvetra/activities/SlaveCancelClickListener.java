/*
 * Dialog button listener for SlaveActivity that closes its dialog with cancel. Any cancel listener
 * on the dialog then runs as well as its dismiss listener.
 */
package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

/**
 * Closes the given dialog via cancel. The activity argument is accepted but not kept.
 */
final class SlaveCancelClickListener implements View.OnClickListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 * @param dialog
	 */
	SlaveCancelClickListener(SlaveActivity activity,
			MyStandardAlertDialog dialog) {
		this.dialog = dialog;
	}

	private final MyStandardAlertDialog dialog;

	/* @see OnClickListener#onClick(View) */
	@Override
	public final void onClick(View v) {
		dialog.cancel();
	}
}
