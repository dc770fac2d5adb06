/*
 * Takes a picture with the activity's camera each time the shutter button is tapped.
 */
package de.ralvetra.camera;

import android.view.View;

final class ShutterClickListener implements View.OnClickListener{
	
	private DroidspiritCameraUI activity;
	
	ShutterClickListener(DroidspiritCameraUI activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.camera.takePicture();
	}
}
