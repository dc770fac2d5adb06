// Stand-in for the camera library android.alliance: the focus modes and their button images.
package android.alliance.helper;

import android.hardware.Camera;

public enum AutoFocusMode {
	AUTO(Camera.Parameters.FOCUS_MODE_AUTO, android.R.drawable.ic_menu_zoom),
	OFF(Camera.Parameters.FOCUS_MODE_INFINITY, android.R.drawable.ic_menu_close_clear_cancel);

	public final String mode;
	public final int drawable;

	AutoFocusMode(String mode, int drawable) {
		this.mode = mode;
		this.drawable = drawable;
	}
}
