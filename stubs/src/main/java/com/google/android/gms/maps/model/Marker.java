// Stand-in for Google Play services' com.google.android.gms.maps.model.Marker: a marker placed on a
// GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {
	private LatLng position;
	/**
	 * Title, snippet and draggable are fixed here, while Play services' Marker has setters for
	 * them.
	 */
	private final String title;
	private final String snippet;
	private final boolean draggable;

	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		draggable = options.draggable;
	}

	public LatLng getPosition() {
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
