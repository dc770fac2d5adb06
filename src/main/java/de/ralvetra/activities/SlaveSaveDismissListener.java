package de.ralvetra.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.data.TblFoto;
import de.ralvetra.dialoge.InputDialog;
import de.ralvetra.export.FotoPathManager;

import java.util.Set;

/**
 * When the edit dialog is dismissed, renames the current slave and saves its metadata, or saves
 * only the metadata.
 */
final class SlaveSaveDismissListener implements DialogInterface.OnDismissListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 * @param dialog
	 */
	SlaveSaveDismissListener(SlaveActivity activity, InputDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	private SlaveActivity activity;
	private final InputDialog dialog;

	@SuppressWarnings("deprecation")
	@Override
	public final void onDismiss(DialogInterface arg0) {

		// isSaved separates a rename from a metadata-only save. Without input only the metadata
		// is written and no photos move.
		if (dialog.isSaved()) {
			// Input --> Slave soll umbenannt werden

			String inputValue = dialog.getTitleValue();
			String inputMetadata = dialog.getMetadataValue();
			// Check: Elementname existiert schon
			if (activity.slaveService.existsName(
					activity.activity, inputValue,
					activity.master.getId())) {
				// A duplicate name within the master, or a rejected name, reopens the dialog with
				// nothing saved.
				Toast.makeText(
						activity.activity,
						activity.activity.getResources()
								.getString(R.string.elementExistiertBereits),
						Toast.LENGTH_SHORT).show();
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
				// Speichern

				// Name
				activity.slave.setSlaveName(inputValue);

				// Metadata
				activity.slave.setMetadata(inputMetadata);

				// The row is updated before the loop below. The loop passes the name just set to
				// moveFoto, so the slave's photos follow the rename.
				activity.slaveService.update(
						activity.slave, activity.activity);

				// zuweisen Photos

				Set<TblFoto> setFoto = activity.photoService.findBySlaveId(activity.slave
						.getRowId(), activity.activity);

				// Every photo of this slave is moved. An empty set moves nothing.
				for (TblFoto foto : setFoto) {
					// Verschieben aller TblFoto aus DB
					FotoPathManager.getInstance().moveFoto(
							activity.activity, foto, null, null,
							activity.slave.getSlaveName());
				}

				activity.refreshSlaveList();
			}
		} else {
			// nur Metadata speichern
			
			String inputMetadata = dialog.getMetadataValue();
			
			// Metadata
			activity.slave.setMetadata(inputMetadata);

			activity.slaveService.update(
					activity.slave, activity.activity);

			activity.refreshSlaveList();
		}
	}
}
