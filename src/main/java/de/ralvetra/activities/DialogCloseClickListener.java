/*
 * Click handler that only cancels the given dialog; the activity passed to the constructor is
 * accepted but never stored.
 */
package de.ralvetra.activities;

import android.view.View;
import android.view.View.OnClickListener;

import de.ralvetra.dialoge.MyStandardAlertDialog;

final class DialogCloseClickListener implements OnClickListener {				
	private final MyStandardAlertDialog dialog;
	
	DialogCloseClickListener(GpsKoordinatenActivity activity, MyStandardAlertDialog dialog){
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		dialog.cancel();
	}
}
