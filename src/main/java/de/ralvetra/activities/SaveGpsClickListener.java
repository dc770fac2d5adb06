package de.ralvetra.activities;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import de.ralvetra.R;
import de.ralvetra.dialoge.MyStandardAlertDialog;

/**
 * Confirms saving the temporary GPS reading. The temporary target takes the id and slave id of the
 * current target, so the update writes to the existing record; the current target then copies its
 * values. After the temporary target is cleared and GPS updates stop, the listener either
 * continues a pending navigation, resetting finishIsPending, or refills the screen fields.
 */
final class SaveGpsClickListener implements OnClickListener {
	private GpsKoordinatenActivity activity;
	private final MyStandardAlertDialog dialog;
	
	SaveGpsClickListener(GpsKoordinatenActivity activity, MyStandardAlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		activity.gpsTargetTmp.setId(activity.myTarget.getId());
		activity.gpsTargetTmp.setTblSlaveId(activity.myTarget.getTblSlaveId());

		activity.gpsService.update(activity.gpsTargetTmp, activity.activity);
		
		activity.myTarget.copyFrom(activity.gpsTargetTmp);
		
		activity.gpsTargetTmp = null;
		
		Toast.makeText(activity.activity, activity.getResources().getString(R.string.gpsKoordinatenGespeichert), Toast.LENGTH_SHORT).show();
		
		activity.stopGpsUpdates();

		if (activity.finishIsPending) {
			activity.navigateToNextScreen();
			activity.finishIsPending = false;
		}
		else {
			// Felder fuellen
			activity.befuelleFelder();
		}
		
		dialog.cancel();
	}
}
