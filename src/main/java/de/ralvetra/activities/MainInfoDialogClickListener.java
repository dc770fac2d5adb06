/*
 * Closes the dialog it was given by calling dismiss on click. It is constructed with a
 * MainManualDismissListener and changes no other state.
 */
package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

final class MainInfoDialogClickListener implements View.OnClickListener {

	/**
	 * Konstruktor
	 * 
	 * @param manualDismissListener
	 * @param dialog
	 */
	MainInfoDialogClickListener(MainManualDismissListener manualDismissListener,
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
