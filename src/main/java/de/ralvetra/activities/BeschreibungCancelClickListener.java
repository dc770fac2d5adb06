package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

/**
 * Discards the edit, so no description is saved. The activity still closes when exitPending
 * is set.
 */
final class BeschreibungCancelClickListener implements View.OnClickListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 * @param saveAlert
	 */
	BeschreibungCancelClickListener(SlaveDetailBeschreibungActivity activity,
			MyStandardAlertDialog saveAlert) {
		this.activity = activity;
		this.dialog = saveAlert;
	}

	private SlaveDetailBeschreibungActivity activity;
	private final MyStandardAlertDialog dialog;

	/* @see OnClickListener#onClick(View) */
	@Override
	public final void onClick(View v) {

		dialog.cancel();

		if (activity.exitPending) {
			activity.exitDescription();
		}
	}
}
