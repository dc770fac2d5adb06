/*
 * Dialog button listener that calls the activity's showGpsUnavailable and then dismisses its
 * dialog. Dismiss, unlike cancel, does not fire the dialog's cancel listener.
 */
package de.ralvetra.activities;

import android.view.View;
import android.view.View.OnClickListener;

import de.ralvetra.dialoge.MyStandardAlertDialog;

final class GpsUnavailableClickListener implements OnClickListener {		
	private final MyStandardAlertDialog dialog;
	private GpsKoordinatenActivity activity;
	
	GpsUnavailableClickListener(GpsKoordinatenActivity activity, MyStandardAlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		activity.showGpsUnavailable();
		dialog.dismiss();
	}
}
