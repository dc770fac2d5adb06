// Stand-in for the camera library android.alliance: the extras of the Intent that starts a camera activity.
package android.alliance.keys;

public final class CameraIntentKeys {

	public static final String KEY_SERVICE_ID = "android.alliance.SERVICE_ID";
	public static final String KEY_STANDALONE = "android.alliance.STANDALONE";

	private CameraIntentKeys() {
	}
}
