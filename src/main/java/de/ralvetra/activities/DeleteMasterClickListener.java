/*
 * Confirm handler for a delete dialog. It deletes the MasterActivity's currently selected master
 * through MasterDeleter, reloads the master list so the entry disappears, then cancels the dialog.
 */
package de.ralvetra.activities;

import android.view.View;
import android.view.View.OnClickListener;

import de.ralvetra.dialoge.MyStandardAlertDialog;
import de.ralvetra.export.MasterDeleter;

final class DeleteMasterClickListener implements OnClickListener {			
	private final MyStandardAlertDialog dialog;
	private MasterActivity activity;
	
	DeleteMasterClickListener(MasterActivity activity, MyStandardAlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		// Master loeschen und Liste neu laden
		MasterDeleter.deleteMaster(activity.selectedMaster, activity.activityContext);
		activity.loadMasters();		
		
		dialog.cancel();
	}
}
