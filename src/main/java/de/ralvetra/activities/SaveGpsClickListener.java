package de.ralvetra.activities;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import de.ralvetra.R;
import de.ralvetra.dialoge.MyStandardAlertDialog;

final class SaveGpsClickListener implements OnClickListener {
	private GpsKoordinatenActivity activity;
	private final MyStandardAlertDialog dialog;
	
	SaveGpsClickListener(GpsKoordinatenActivity activity, MyStandardAlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		activity.pendingGpsTarget.setLatitude(activity.gpsTarget.getLatitude());
		activity.pendingGpsTarget.setLongitude(activity.gpsTarget.getLongitude());

		activity.coreService.saveGps(activity.pendingGpsTarget, activity.activity);
		
		activity.gpsTarget.setCoordinates(activity.pendingGpsTarget);
		
		activity.pendingGpsTarget = null;
		
		Toast.makeText(activity.activity, activity.getResources().getString(R.string.gpsKoordinatenGespeichert), Toast.LENGTH_SHORT).show();
		
		activity.stopGpsUpdates();

		if (activity.finishPending) {
			activity.navigateToNextScreen();
			activity.setGpsActive(false);
		}
		else {
			// Felder fuellen
			activity.fillFields();
		}
		
		dialog.cancel();
	}
}
