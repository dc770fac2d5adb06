// Stand-in for the camera library android.alliance: an ExceptionListener that takes the error as onError.
package android.alliance.exceptions;

public interface ErrorListener extends ExceptionListener {

	void onError(Exception error, String message);

	@Override
	default void onException(Exception exception, String message) {
		onError(exception, message);
	}
}
