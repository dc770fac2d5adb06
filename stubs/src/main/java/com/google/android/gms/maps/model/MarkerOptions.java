// Stand-in for Google Play services' com.google.android.gms.maps.model.MarkerOptions: what a new
// marker shows.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	LatLng position;
	String title;
	String snippet;
	boolean draggable;

	public MarkerOptions position(LatLng position) {
		// A null position is accepted here, while Play services rejects it.
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}
}
