/*
 * Camera screen that builds an AllianceCamera writing to the file of PhotoHandler's current photo.
 * It restores resolution, flash and focus choices from CameraSettings and wires the shutter,
 * resolution, flash and focus buttons to their listeners. Those listeners reach into this
 * activity's camera and button fields and write the modes the user picks back into CameraSettings.
 * Any exception during setup goes to showError, which reports it and closes the screen.
 */
package de.ralvetra.camera;

import android.alliance.camera.AllianceCamera;
import android.alliance.camera.CameraActivity;
import android.alliance.exceptions.AllianceExceptionType;
import android.alliance.exceptions.ExceptionListener;
import android.alliance.helper.AutoFocusMode;
import android.alliance.helper.FlashlightHelper;
import android.alliance.helper.FlashlightHelper.FlashMode;
import android.alliance.helper.ZoomHelper;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.ralvetra.R;
import de.ralvetra.data.TblFoto;
import de.ralvetra.export.PhotoHandler;
import de.ralvetra.handler.AutoFocusHandler;
import de.ralvetra.helper.CameraSettings;
import de.ralvetra.helper.SettingsManager;

import java.io.File;

public class DroidspiritCameraUI extends CameraActivity implements View.OnClickListener {

	/**
	 * Error listener taken from PhotoHandler in onCreate. While it is null, showError neither
	 * reports nor finishes.
	 */
	private ExceptionListener errorHandler;
	/**
	 * Focus handler registered with the camera; onClick reads its focusOnTouch flag to decide
	 * whether a tap on the preview starts a focus run.
	 */
	private AutoFocusHandler focusController;
	/**
	 * Absolute path of the file the camera writes to, set in onCreate. Because it is static, every
	 * instance and any other class see the last value written.
	 */
	public static String photoPath = null;

	/**
	 * Passes an error to the exception listener and finishes the activity.
	 * 
	 * @param exception
	 *            the exception that occurred
	 */
	final void showError(Exception exception, String filter,
			AllianceExceptionType type) {
		// Finishing depends on the listener too, so with no listener the activity stays open after
		// an error.
		if (errorHandler != null) {
			errorHandler.onException(exception, filter);
			this.finish();
		}

	}
	
	/**
	 * Sets the Autofocus-mode that is set in the settings
	 */
	private void restoreFocusMode(){
		// -1 means no stored focus mode, so the default AUTO set in onCreate stays. Otherwise the
		// value is an enum ordinal as written by AutofocusClickListener; for example 1 selects the
		// second AutoFocusMode constant. An index past the last constant matches nothing and
		// changes nothing.
		if(CameraSettings.autofocus != -1){
			int index = 0;
			AutoFocusMode[] modes = AutoFocusMode.values();
			for (AutoFocusMode mode : modes) {
				if(index == CameraSettings.autofocus){
					camera.autoFocusHelper.currentMode = mode;
					// The button icon is updated together with the mode so the UI shows the
					// restored choice.
					autofocusButton.setImageResource(camera.autoFocusHelper.currentMode.drawable);
					return;
				}
				index++;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only taps on the preview surface count, and only while touch focus is on; clicks from
		// any other view are ignored.
		if (v == surfaceView && focusController.focusOnTouch) {
			focusController.autoFocus();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this runs
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		try {
			errorHandler = PhotoHandler.getInstance().getErrorListener();
			// Always opens camera 0 as a back-facing camera.
			cameraId = 0;
			frontCamera = false;

			setContentView(R.layout.droidspirit_camera_ui);
			surfaceView = (SurfaceView) findViewById(R.id.sv_camera);
			TblFoto currentFoto = PhotoHandler.getCurrentFoto();
			// PhotoHandler must already hold a current photo; if it returns null, getPath throws
			// and the catch below reports the failure.
			File photo = new File(currentFoto.getPath());
			photoPath = photo.getAbsolutePath();
			camera = new AllianceCamera(this, surfaceView, cameraId, frontCamera, photo,
					errorHandler);

			// Restore the stored camera settings
			SettingsManager.getInstance().parseCameraSettings();
			// parseCameraSettings must run first so these fields hold stored values. -1 in either
			// dimension means nothing is stored, and the camera is asked for 3000000 pixels, that
			// is three megapixels, instead.
			if (CameraSettings.width != -1
					&& CameraSettings.height != -1) {
				camera.setResolution(CameraSettings.width,
						CameraSettings.height);
			} else {
				camera.setResolutionByPixels(3000000);
			}

			camera.setAutoRotate(true);
			camera.setShutterSound(true);

			final FlashlightHelper flashlightHelper = new FlashlightHelper(this);
			// The order of these calls matters. CameraSettings.flashlight is a position in
			// this list, so reordering changes which stored mode is restored.
			flashlightHelper.addFlashMode(FlashMode.FLASH_AUTO);
			flashlightHelper.addFlashMode(FlashMode.FLASH_ON);
			flashlightHelper.addFlashMode(FlashMode.FLASH_OFF);
			flashlightHelper.addFlashMode(FlashMode.FLASH_TORCH);
			// The stored flash position is passed along with the helper, so the restored mode is
			// chosen from the list built just above.
			camera.setFlashlightHelper(flashlightHelper, CameraSettings.flashlight);

			focusController = new AutoFocusHandler(this);
			focusController.addFocusMode(AutoFocusMode.AUTO);
			focusController.addFocusMode(AutoFocusMode.OFF);
			// AUTO stays in effect unless restoreFocusMode replaces it at the end of onCreate.
			focusController.setDefaultFocusMode(AutoFocusMode.AUTO);
			camera.setAutoFocusHelper(focusController);
			// Surface taps are routed to this activity's onClick.
			surfaceView.setOnClickListener(this);
			camera.setZoomHelper(new ZoomHelper());

			zoomLayout = (LinearLayout) findViewById(R.id.layoutZoom);
			shutterButton = (ImageView) findViewById(R.id.ivShutter);
			shutterButton.setOnClickListener(new ShutterClickListener(this));
			resolutionButton = (ImageView) findViewById(R.id.ivResolution);
			resolutionButton.setOnClickListener(new ResolutionClickListener(this));
			flashlightButton = (ImageView) findViewById(R.id.ivFlashlight);
			flashlightButton.setOnClickListener(new FlashlightClickListener(this, flashlightHelper));
			autofocusButton = (ImageView) findViewById(R.id.ivAutofocus);
			autofocusButton.setOnClickListener(new AutofocusClickListener(this));
			
			camera.setCameraListener(this);
			startPreview();
			initZoom();
			
			// restoreFocusMode runs last because it sets the icon on autofocusButton, which is
			// only assigned above; calling it earlier would hit a null button.
			restoreFocusMode();
			
		} catch (Exception exception) {
			// The message is the localized text, then "class
			// de.ralvetra.camera.DroidspiritCameraUI", then the method signature.
			showError(
					exception,
					(new StringBuilder(
							getResources().getString(
									R.string.exception_cameraCouldNotStart)))
							.append(" ").append(DroidspiritCameraUI.class.toString())
							.append(" onCreate(Bundle savedInstanceState)").toString(),
					AllianceExceptionType.CAMERA_NOT_STARTED_EXCEPTION);
		}
	}
}
