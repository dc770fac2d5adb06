// Stand-in for the camera library android.alliance: the picture sizes of the opened camera.
package android.alliance.helper;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public final class ResolutionHelper {

	private static final ResolutionHelper INSTANCE = new ResolutionHelper();

	public final List<Camera.Size> resolutions = new ArrayList<Camera.Size>();

	public static ResolutionHelper getInstance() {
		return INSTANCE;
	}
}
