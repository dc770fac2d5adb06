/*
 * Reads the activity's map field at click time. Before the map is ready the field is null and the
 * click changes nothing.
 */
package de.ralvetra.activities;

import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.GoogleMap;

/**
 * Item Clicklistener für einen Menüeintrag der Karte
 * 
 */
final class MapsZuweisenNormalMenuListener implements MenuItem.OnMenuItemClickListener {

	/**
	 * Referenz auf GoogleMapsZuweisen
	 */
	private GoogleMapsZuweisen mapsActivity;
	
	/**
	 * Konstruktor
	 * 
	 * @param mapsZuweisen
	 */
	MapsZuweisenNormalMenuListener(GoogleMapsZuweisen mapsZuweisen) {
		this.mapsActivity = mapsZuweisen;
	}
	
	/**
	 * {@inheritDoc} 
	 */
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		if (this.mapsActivity.map != null) {
			this.mapsActivity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		}
		// true marks the click as handled in both branches, so no further handling runs for it.
		return true;
	}
}
