/*
 * Handles the closing of the master rename dialog. On save, the trimmed name is checked against
 * existing masters of the current custom data and for forbidden characters; either failure shows a
 * toast and reopens the dialog. On success the master is renamed and stored, its photos are moved
 * under the new name, and the old folders are deleted. A dialog closed without saving still stores
 * the edited metadata, but the name stays unchanged.
 */
package de.ralvetra.activities;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.widget.Toast;

import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.data.TblCustom;
import de.ralvetra.data.TblFoto;
import de.ralvetra.dialoge.InputDialog;
import de.ralvetra.helper.TrialMessages;
import de.ralvetra.export.FotoPathManager;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

final class MasterNameDismissListener implements OnDismissListener {
	private final InputDialog inputDialog;
	private MasterActivity activity;
	
	MasterNameDismissListener(MasterActivity activity,InputDialog inputDialog){
		this.activity = activity;
		this.inputDialog = inputDialog;
	}
	
	public final void onDismiss(DialogInterface dialog) {
		
		if (inputDialog.isSaved() == true) {
			// abspeichern der Daten	 
			String result = inputDialog.getTitleValue().trim();
			String metadata = inputDialog.getMetadataValue();
			
			// Testen, ob bereits ein Element mit diesem Namen existiert
			TblCustom currentCustomData = TrialMessages.getInstance(activity.activityContext).getCustomData();
			// The duplicate check receives the current custom data id along with the trimmed name.
			boolean elementExistsAlready = activity.masterService.exists(activity.activityContext, result, currentCustomData.getId());
			
			if (elementExistsAlready) {
				
				Toast.makeText(activity.activityContext, activity.activityContext.getResources().getString(R.string.elementExistiertBereits), Toast.LENGTH_SHORT).show();
				
				// Reopening the dialog lets the user correct the name; its next dismissal runs
				// these checks again.
				inputDialog.show();
				
			}
			// pruefen, ob ein Zeichen eingetragen wurde, dass nicht erlaubt ist
			else if (AppHelper.containsForbiddenChar(result)) {			
				Toast.makeText(activity.activityContext, activity.activityContext.getResources().getString(R.string.zeichenNichtErlaubt), Toast.LENGTH_LONG).show();
				
				inputDialog.show();
				
			} else {
				
				// set Master with new Value	 
				activity.selectedMaster.setMaster(result.trim());
				activity.selectedMaster.setMetadata(metadata);
				
				// TblMaster in der Datenbank aktualisieren
				activity.masterService.update(activity.selectedMaster, activity.activityContext);
				
				// alle mit diesem Master verknuepften Fotos werden unter den neuen Namen verschoben
				Set<TblFoto> fotosToMove = activity.fotoService.findByMasterId(activity.selectedMaster.getId(), activity.activityContext);
				
				// A TreeSet collapses duplicate old paths, so a folder shared by several photos is
				// deleted only once.
				Set<String> pathList = new TreeSet<String>();
				
				for (TblFoto tbl : fotosToMove) {
					// moveFoto returns the photo's previous path, which is collected here. Folders
					// are deleted only after every photo has been moved.
					String oldPath = FotoPathManager.getInstance().moveFoto(activity.activityContext, tbl, null, activity.selectedMaster.getMaster(), null);
					pathList.add(oldPath);
				}
				
				// die Ordner im Dateisystem bereinigen (ehemaliger Pfad loeschen)
				for (String path : pathList) {
					// Ordner loeschen
					AppHelper.deleteDirectory(new File(path));
				}
				
				activity.loadMasters();
			}
		}
		// Wenn Betaetigen des Buttons Abbrechen oder Zurueck
		else {
			// The cancel path writes metadata only; the master name and the photo folders are left
			// as they were.
			String metadata = inputDialog.getMetadataValue();
			
			// set Master with new Value	 
			activity.selectedMaster.setMetadata(metadata);
			
			// TblMaster in der Datenbank aktualisieren
			activity.masterService.update(activity.selectedMaster, activity.activityContext);
			
			activity.loadMasters();
		}
	}	
}
