/*
 * Deletes the activity's current slave through SlaveDeleter once the delete confirmation is
 * accepted. It then refreshes the slave list and cancels the confirmation dialog.
 */
package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;
import de.ralvetra.export.SlaveDeleter;

final class SlaveDeleteClickListener implements View.OnClickListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 * @param deleteAlert
	 */
	SlaveDeleteClickListener(SlaveActivity activity,
			MyStandardAlertDialog deleteAlert) {
		this.activity = activity;
		this.dialog = deleteAlert;
	}

	private SlaveActivity activity;
	private final MyStandardAlertDialog dialog;

	/* @see OnClickListener#onClick(View) */
	@Override
	public final void onClick(View v) {

		SlaveDeleter.deleteSlave(activity.slave, activity.activity);

		// Refreshing after the delete keeps the list from showing the removed slave.
		activity.refreshSlaveList();

		dialog.cancel();
	}
}
