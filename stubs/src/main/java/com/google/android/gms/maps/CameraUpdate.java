// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate: a camera move, to a
// target (null keeps the current one) and a zoom level.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	/**
	 * Play services' CameraUpdate exposes no fields.
	 */
	public final LatLng target;
	public final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
