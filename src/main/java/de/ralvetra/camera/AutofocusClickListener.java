/*
 * Handles taps on the autofocus button by advancing the camera's focus helper to its next mode. It
 * then saves that mode's position in the AutoFocusMode enum as CameraSettings.autofocus, so the
 * choice can be restored later.
 */
package de.ralvetra.camera;

import android.alliance.helper.AutoFocusMode;
import android.view.View;

import de.ralvetra.helper.CameraSettings;

final class AutofocusClickListener implements View.OnClickListener {
	
	private DroidspiritCameraUI activity;
	
	AutofocusClickListener(DroidspiritCameraUI activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.camera.autoFocusHelper.nextMode(activity.camera.getCamera(),
				activity.autofocusButton);
		AutoFocusMode[] modes =  AutoFocusMode.values();
		int i = 0;
		// If no constant matches the current mode, the loop ends without writing, and the stored
		// index keeps its old value.
		for (AutoFocusMode autoFocusMode : modes) {
			if(autoFocusMode.equals(activity.camera.autoFocusHelper.currentMode)){
				CameraSettings.autofocus = i;
				break;
			}
			i++;
		}
	}
}
