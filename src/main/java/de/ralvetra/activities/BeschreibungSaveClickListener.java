/*
 * Handles the save button of the description dialog. It copies the edited text into the activity's
 * slave, stores it through the slave service, confirms with a short toast and then cancels the
 * dialog.
 */
package de.ralvetra.activities;

import android.view.View;
import android.widget.Toast;

import de.ralvetra.R;
import de.ralvetra.dialoge.MyStandardAlertDialog;

final class BeschreibungSaveClickListener implements View.OnClickListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 * @param saveAlert
	 */
	BeschreibungSaveClickListener(SlaveDetailBeschreibungActivity activity,
			MyStandardAlertDialog saveAlert) {
		this.activity = activity;
		this.dialog = saveAlert;
	}

	private SlaveDetailBeschreibungActivity activity;
	private final MyStandardAlertDialog dialog;

	/* @see OnClickListener#onClick(View) */
	@Override
	public final void onClick(View v) {

		activity.slave.setDescription(
				activity.descriptionEdit.getText().toString());

		// The slave must hold the new text before update runs, because update is given the whole
		// slave object.
		activity.slaveService
				.update(activity.slave,
						activity.activity);

		Toast.makeText(
				activity.activity,
				activity.getResources().getString(
						R.string.toastBeschreibungGespeichert),
				Toast.LENGTH_SHORT).show();

		dialog.cancel();

		// When exitPending is set, the activity also closes, after the dialog is cancelled.
		if (activity.exitPending) {
			activity.exitDescription();
		}
	}
}
