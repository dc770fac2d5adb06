/*
 * Opens the resolution dialog when the resolution button is tapped, but only if the shared
 * ResolutionHelper already lists at least one resolution; otherwise the tap does nothing.
 */
package de.ralvetra.camera;

import android.alliance.dialog.ResolutionDialog;
import android.alliance.helper.ResolutionHelper;
import android.view.View;

import de.ralvetra.R;

final class ResolutionClickListener implements View.OnClickListener{
	
	private DroidspiritCameraUI activity;
	
	ResolutionClickListener(DroidspiritCameraUI activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if(ResolutionHelper.getInstance().resolutions.size() > 0){
			new ResolutionDialog(activity, R.style.MyResolutionDialog).show();
		}
	}
}
