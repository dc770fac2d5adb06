package de.ralvetra.activities;

import android.view.View;
import android.view.View.OnClickListener;

import de.ralvetra.dialoge.MyStandardAlertDialog;

final class DialogDismissClickListener implements OnClickListener {				
	private final MyStandardAlertDialog dialog;
	
	DialogDismissClickListener(MasterActivity activity, MyStandardAlertDialog dialog){
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		dialog.cancel();					
	}
}
