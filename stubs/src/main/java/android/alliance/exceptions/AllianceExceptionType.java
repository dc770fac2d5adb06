// Stand-in for the camera library android.alliance: the kinds of camera errors.
package android.alliance.exceptions;

public enum AllianceExceptionType {
	CAMERA_NOT_STARTED_EXCEPTION, FLASHLIGHT_EXCEPTION
}
