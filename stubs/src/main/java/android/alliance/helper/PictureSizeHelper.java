// Stand-in for the camera library android.alliance: holds the picture size that the camera is set
// to (null until a camera has been opened).
package android.alliance.helper;

public final class PictureSizeHelper {

	private static final PictureSizeHelper INSTANCE = new PictureSizeHelper();

	public PictureSize pictureSize;

	public static PictureSizeHelper getInstance() {
		return INSTANCE;
	}
}
