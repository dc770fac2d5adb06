// Stand-in for the camera library android.alliance: the auto-focus helper (focus modes, tap to focus).
package android.alliance.helper;

import android.app.Activity;
import android.hardware.Camera;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class AutoFocusHelper implements Camera.AutoFocusCallback {

	public AutoFocusMode currentMode;
	public boolean focusOnTouch = true;
	private final List<AutoFocusMode> focusModes = new ArrayList<AutoFocusMode>();
	private Camera camera;

	public AutoFocusHelper(Activity activity) {
	}

	public void addFocusMode(AutoFocusMode mode) {
		focusModes.add(mode);
		if (currentMode == null) {
			currentMode = mode;
		}
	}

	public void setDefaultFocusMode(AutoFocusMode mode) {
		currentMode = mode;
	}

	/** The camera opened with this helper, or null when it is released. */
	public void attach(Camera camera) {
		this.camera = camera;
	}

	/** Sets the current mode if the camera supports it. */
	public void apply(Camera.Parameters parameters) {
		List<String> supported = parameters.getSupportedFocusModes();
		if (currentMode != null && supported != null && supported.contains(currentMode.mode)) {
			parameters.setFocusMode(currentMode.mode);
		}
	}

	public void nextMode(Camera camera, ImageView button) {
		currentMode = focusModes.get((focusModes.indexOf(currentMode) + 1) % focusModes.size());
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			apply(parameters);
			camera.setParameters(parameters);
		}
		button.setImageResource(currentMode.drawable);
	}

	/** Focuses once, when the mode is AUTO and the camera is open. */
	public void autoFocus() {
		if (camera != null && currentMode == AutoFocusMode.AUTO) {
			camera.autoFocus(this);
		}
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
	}
}
