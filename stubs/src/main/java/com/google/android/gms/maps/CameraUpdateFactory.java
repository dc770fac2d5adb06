// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdateFactory
// (a = zoomTo under the app's scrambled name).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(target, zoom);
	}

	public static CameraUpdate a(float zoom) {
		return new CameraUpdate(null, zoom);
	}
}
