// Stand-in for the camera library android.alliance: the picture size that the camera chose, held by
// PictureSizeHelper.
package android.alliance.helper;

import android.hardware.Camera;

public final class PictureSize {

	private final Camera.Size size;

	public PictureSize(Camera.Size size) {
		this.size = size;
	}

	public Camera.Size getSize() {
		return size;
	}
}
