/*
 * A Robolectric shadow of ContextImpl that runs the platform's implicit service intent check only
 * when the application targets Lollipop or higher. Below that the check is skipped, so binding by
 * action alone succeeds.
 */
package de.ralvetra;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The platform's rule for implicit service intents: only apps targeting Lollipop or later are
 * refused (the app targets 20 and binds billing by action, as the device allows it).
 */
@Implements(className = "android.app.ContextImpl")
public class HostContextImpl extends ShadowContextImpl {

	@Override
	protected void validateServiceIntent(Intent service) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		}
	}
}
