/*
 * Keeps CsvExportDialog's selected list in step with one checkbox: ticking adds its TblMaster once
 * and unticking removes it.
 */
package de.ralvetra.dialoge;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import de.ralvetra.data.TblMaster;

final class MasterCheckListener implements OnCheckedChangeListener {
	
	private CsvExportDialog dialog;
	private final TblMaster master;
	
	MasterCheckListener(CsvExportDialog dialog, final TblMaster master){
		this.dialog = dialog;
		this.master = master;
	}


	@Override
	public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
		
	    if (isChecked){
	    	// The contains check prevents a duplicate when createCheckBox has already added the
	    	// record.
	    	if(!dialog.selected.contains(master)){
		    	dialog.selected.add(master);
	    	}
	    } else if (!isChecked){
			dialog.selected.remove(master);
	    }
	    
	}
	
}
