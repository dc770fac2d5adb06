package de.ralvetra.activities;

import android.view.View;
import android.view.View.OnClickListener;

import de.ralvetra.dialoge.MyStandardAlertDialog;

final class DialogCancelClickListener2 implements OnClickListener {				
	private final MyStandardAlertDialog dialog;
	
	DialogCancelClickListener2(GpsKoordinatenActivity activity, MyStandardAlertDialog dialog){
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		dialog.cancel();
	}
}
