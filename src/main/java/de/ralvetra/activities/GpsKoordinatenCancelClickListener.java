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

		// During an update, cancel stops it and leaves update mode. Otherwise the default view is
		// restored. The dialog closes in both cases.
		if (activity.isUpdating) {
			// Abbruch des Update-Vorgangs
			activity.cancelUpdate();
			activity.setUpdateMode(false);
		} else {
			activity.showDefaultView();
		}

		dialog.cancel();
	}
}
