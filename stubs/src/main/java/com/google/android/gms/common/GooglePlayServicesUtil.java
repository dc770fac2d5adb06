// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil. Whether
// Play services are installed is the device's part; this host has them, so the check answers SUCCESS.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		// The context is ignored and nothing is checked, whereas the library method inspects the
		// installed Play services and can answer error codes such as SERVICE_MISSING.
		return ConnectionResult.SUCCESS;
	}
}
