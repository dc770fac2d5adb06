package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

final class GpsKoordinatenCancelClickListener implements View.OnClickListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 * @param dialog
	 */
	GpsKoordinatenCancelClickListener(GpsKoordinatenActivity activity,
			MyStandardAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	private GpsKoordinatenActivity activity;
	private final MyStandardAlertDialog dialog;

	/* @see OnClickListener#onClick(View) */
	@Override
	public final void onClick(View arg0) {

		// With a pending back press, cancel moves on and clears the flag. Otherwise the stored
		// values are shown again. The dialog closes in both cases.
		if (activity.finishIsPending) {
			// Abbruch des Update-Vorgangs
			activity.navigateToNextScreen();
			activity.finishIsPending = false;
		} else {
			activity.befuelleFelder();
		}

		dialog.cancel();
	}
}
