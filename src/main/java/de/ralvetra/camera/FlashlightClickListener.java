/*
 * Handles taps on the flash button. It reads the camera parameters, lets the camera's flashlight
 * helper switch to its next mode and update the button, and writes the parameters back. It then
 * saves the new mode's position in the helper's list as CameraSettings.flashlight, which onCreate
 * uses to restore the mode. Any exception is passed to the activity's showError.
 */
package de.ralvetra.camera;

import android.alliance.exceptions.AllianceExceptionType;
import android.alliance.helper.FlashlightHelper;
import android.alliance.helper.FlashlightHelper.FlashMode;
import android.hardware.Camera;
import android.view.View;

import de.ralvetra.R;
import de.ralvetra.helper.CameraSettings;

final class FlashlightClickListener implements View.OnClickListener {

	private final FlashlightHelper flashlightHelper;
	private DroidspiritCameraUI activity;

	FlashlightClickListener(DroidspiritCameraUI activity,
			FlashlightHelper flashlightHelper) {
		this.activity = activity;
		this.flashlightHelper = flashlightHelper;
	}

	@Override
	public final void onClick(View v) {
		try {
			Camera.Parameters parameters = activity.camera.getParameters();
			activity.camera.flashlightHelper.nextFlashMode(parameters, activity.flashlightButton);
			activity.camera.setParameters(parameters);
			int i = 0;
			// The position is looked up in the helper given at construction, the same one onCreate
			// passed to setFlashlightHelper, so it follows the list order that restore uses.
			for (FlashMode flashMode : flashlightHelper.flashModes) {
				if (flashMode.equals(flashlightHelper.currentMode)) {
					CameraSettings.flashlight = i;
					break;
				}
				i++;
			}
		} catch (Exception exception) {
			activity.showError(exception, (new StringBuilder(
					activity.getResources()
					.getString(R.string.exception_flashlight)))
					.append(" ")
					.append(DroidspiritCameraUI.class.toString())
					.append(" ivFlashlight onClick(View v)").toString(),
					AllianceExceptionType.FLASHLIGHT_EXCEPTION);
		}
	}
}
