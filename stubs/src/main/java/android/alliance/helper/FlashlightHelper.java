// Stand-in for the camera library android.alliance: the flash modes and their button images.
package android.alliance.helper;

import android.app.Activity;
import android.hardware.Camera;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class FlashlightHelper {

	public enum FlashMode {
		FLASH_AUTO(Camera.Parameters.FLASH_MODE_AUTO, android.R.drawable.ic_menu_rotate),
		FLASH_ON(Camera.Parameters.FLASH_MODE_ON, android.R.drawable.btn_star_big_on),
		FLASH_OFF(Camera.Parameters.FLASH_MODE_OFF, android.R.drawable.btn_star_big_off),
		FLASH_TORCH(Camera.Parameters.FLASH_MODE_TORCH, android.R.drawable.ic_menu_view);

		public final String mode;
		public final int drawable;

		FlashMode(String mode, int drawable) {
			this.mode = mode;
			this.drawable = drawable;
		}
	}

	public final List<FlashMode> flashModes = new ArrayList<FlashMode>();
	public FlashMode currentMode;

	public FlashlightHelper(Activity activity) {
	}

	public void addFlashMode(FlashMode mode) {
		flashModes.add(mode);
		if (currentMode == null) {
			currentMode = mode;
		}
	}

	private static boolean supported(Camera.Parameters parameters, FlashMode mode) {
		List<String> supported = parameters.getSupportedFlashModes();
		return supported != null && supported.contains(mode.mode);
	}

	/** Sets the current mode if the camera supports it. */
	public void apply(Camera.Parameters parameters) {
		if (currentMode != null && supported(parameters, currentMode)) {
			parameters.setFlashMode(currentMode.mode);
		}
	}

	/** Moves on to the next added mode that the camera supports. */
	public void nextFlashMode(Camera.Parameters parameters, ImageView button) {
		for (int i = 0; i < flashModes.size(); i++) {
			currentMode = flashModes.get((flashModes.indexOf(currentMode) + 1) % flashModes.size());
			if (supported(parameters, currentMode)) {
				break;
			}
		}
		apply(parameters);
		button.setImageResource(currentMode.drawable);
	}
}
