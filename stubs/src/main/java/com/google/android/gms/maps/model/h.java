// Stand-in for Google Play services' com.google.android.gms.maps.model.Marker (scrambled name h):
// a marker placed on a GoogleMap; a() is its position.
package com.google.android.gms.maps.model;

public final class h {
	private LatLng position;
	private final String title;
	private final String snippet;
	private final boolean draggable;

	public h(MarkerOptions options) {
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		draggable = options.draggable;
	}

	public LatLng a() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public boolean isDraggable() {
		return draggable;
	}
}
