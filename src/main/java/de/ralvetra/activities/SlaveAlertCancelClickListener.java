package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

final class SlaveAlertCancelClickListener implements View.OnClickListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 * @param dialog
	 */
	SlaveAlertCancelClickListener(SlaveActivity activity,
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
