/*
 * Whenever the attached dialog is dismissed, by any route, this listener tells the
 * GpsKoordinatenActivity to show its GPS-unavailable state.
 */
package de.ralvetra.activities;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

final class GpsDismissListener implements OnDismissListener {			
	private GpsKoordinatenActivity activity;
	
	GpsDismissListener(GpsKoordinatenActivity activity){
		this.activity = activity;
	}
	
	public final void onDismiss(DialogInterface dialog) {
		activity.showGpsUnavailable();
	}
}
