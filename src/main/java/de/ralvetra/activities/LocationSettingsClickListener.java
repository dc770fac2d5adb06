/*
 * Opens the system location source settings screen from the GPS activity, started for a result
 * with request code 666. The dialog is then dismissed, not cancelled.
 */
package de.ralvetra.activities;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import de.ralvetra.dialoge.MyStandardAlertDialog;

final class LocationSettingsClickListener implements OnClickListener {
	private GpsKoordinatenActivity activity;
	private final MyStandardAlertDialog dialog;
	
	LocationSettingsClickListener(GpsKoordinatenActivity activity, MyStandardAlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		Intent i = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");

		activity.activity.startActivityForResult(i, 666);
		dialog.dismiss();
	}
}
