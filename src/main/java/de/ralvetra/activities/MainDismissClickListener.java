/*
 * Closes its dialog by calling dismiss rather than cancel on click. No setting or activity state
 * changes, so it only hides the dialog of the main screen.
 */
package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

final class MainDismissClickListener implements View.OnClickListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 * @param dialog
	 */
	MainDismissClickListener(MainActivity activity,
			MyStandardAlertDialog dialog) {
		this.dialog = dialog;
	}

	private final MyStandardAlertDialog dialog;

	/* @see OnClickListener#onClick(View) */
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
