/*
 * Creates a new slave when its input dialog closes with a save. The entered name is rejected if
 * another slave under the same master already has it, or if it contains a forbidden character. In
 * both cases a toast explains why and the dialog opens again. Otherwise a TblSlave with the name
 * and metadata is inserted and the list is refreshed.
 */
package de.ralvetra.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.data.TblSlave;
import de.ralvetra.dialoge.InputDialog;

final class SlaveCreateDismissListener implements DialogInterface.OnDismissListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 * @param dialog
	 */
	SlaveCreateDismissListener(SlaveActivity activity, InputDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	private SlaveActivity activity;
	private final InputDialog dialog;

	@SuppressWarnings("deprecation")
	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		// A dismissal without a save, such as a cancel, creates nothing.
		if (dialog.isSaved()) {
			// Input --> Slave soll erstellt werden
			String inputValue = dialog.getTitleValue();
			String inputMetadata = dialog.getMetadataValue();

			if (activity.slaveService.existsName(
					activity.activity, inputValue,
					activity.master.getId())) {
				Toast.makeText(
						activity.activity,
						activity.activity.getResources()
								.getString(R.string.elementExistiertBereits),
						Toast.LENGTH_SHORT).show();
				// Reopening the dialog lets the user correct the name, and the next dismiss runs
				// these checks again.
				dialog.show();
			} else if (AppHelper.containsForbiddenChar(inputValue)) {
				Toast.makeText(
						activity.activity,
						activity.activity.getResources()
								.getString(
										R.string.zeichenNichtErlaubt),
						Toast.LENGTH_LONG).show();
				dialog.show();
			} else {
				TblSlave tblSlave = new TblSlave(activity.master.getId());
				tblSlave.setSlaveName(inputValue);
				tblSlave.setMetadata(inputMetadata);
				tblSlave.setMasterId(activity.master.getId());

				activity.slaveService.insert(tblSlave, activity.activity);

				activity.refreshSlaveList();
			}

		}
	}
}
