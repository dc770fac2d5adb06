// Stand-in for the camera library android.alliance: the listener the camera reports its errors to.
package android.alliance.exceptions;

public interface ExceptionListener {

	void onException(Exception exception, String message);
}
