/*
 * Subclass that adds nothing to AutoFocusHelper; its only constructor passes the activity straight
 * to the parent.
 */
package de.ralvetra.handler;

import android.alliance.helper.AutoFocusHelper;
import android.app.Activity;

/**
 * The camera library's auto-focus helper, as the camera screen uses it.
 */
public class AutoFocusHandler extends AutoFocusHelper {

	public AutoFocusHandler(Activity activity) {
		super(activity);
	}
}
