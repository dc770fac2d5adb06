/*
 * Value object whose three doubles are set once in the constructor and only read through getters.
 * Nothing here checks that the radius is positive or that the coordinates lie in range.
 */
package de.ralvetra.data;

/**
 * Projektgebiet der Variante S: Kreis um einen Mittelpunkt, Radius in Metern.
 */
public final class GeoArea {

	private final double latitude;
	private final double longitude;
	private final double radius;

	public GeoArea(final double latitude, final double longitude, final double radius) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getRadius() {
		return radius;
	}
}
