package de.ralvetra.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.google.android.gms.ads.d_2;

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

		// hasInput separates a rename from a metadata-only save. Without input only the metadata
		// is written and no photos move.
		if (dialog.hasInput()) {
			// Input --> Slave soll umbenannt werden

			String inputValue = dialog.getInputValue();
			String inputMetadata = dialog.getInputMetadata();
			// Check: Elementname existiert schon
			if (activity.slaveService.existsName(
					activity.context, inputValue,
					activity.master.getRowId())) {
				// A duplicate name within the master, or a rejected name, reopens the dialog with
				// nothing saved.
				Toast.makeText(
						activity.context,
						activity.context.getResources()
								.getString(R.string.elementExistiertBereits),
						Toast.LENGTH_SHORT).show();
				dialog.show();
			} else if (d_2.e(inputValue)) {
				Toast.makeText(
						activity.context,
						activity.context.getResources()
								.getString(
										R.string.zeichenNichtErlaubt),
						Toast.LENGTH_LONG).show();
				dialog.show();
			} else {
				// Speichern

				// Name
				activity.currentSlave.setSlaveName(inputValue);

				// Metadata
				activity.currentSlave.setMetadata(inputMetadata);

				// The row is updated before the loop below. The loop passes the name just set to
				// moveFoto, so the slave's photos follow the rename.
				activity.slaveService.update(
						activity.currentSlave, activity.context);

				// zuweisen Photos

				Set<TblFoto> setFoto = activity.fotoService.findBySlaveId(activity.currentSlave
						.getRowId(), activity.context);

				// Every photo of this slave is moved. An empty set moves nothing.
				for (TblFoto foto : setFoto) {
					// Verschieben aller TblFoto aus DB
					FotoPathManager.getInstance().moveFoto(
							activity.context, foto, null, null,
							activity.currentSlave.getSlaveName());
				}

				activity.refreshList();
			}
		} else {
			// nur Metadata speichern
			
			String inputMetadata = dialog.getInputMetadata();
			
			// Metadata
			activity.currentSlave.setMetadata(inputMetadata);

			activity.slaveService.update(
					activity.currentSlave, activity.context);

			activity.refreshList();
		}
	}
}
