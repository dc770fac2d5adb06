// Stand-in for Google Play services' com.google.android.gms.maps.model.LatLng: a point in degrees,
// latitude in b and longitude in c (the names the app reads).
package com.google.android.gms.maps.model;

public final class LatLng {
	public final double b;
	public final double c;

	public LatLng(double latitude, double longitude) {
		b = latitude;
		c = longitude;
	}
}
