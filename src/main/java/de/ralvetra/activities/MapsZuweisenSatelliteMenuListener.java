/*
 * Satellite counterpart for GoogleMapsZuweisen. Each menu click sets MAP_TYPE_SATELLITE if the
 * activity's map exists and reports the click as handled either way.
 */
package de.ralvetra.activities;

import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.GoogleMap;

final class MapsZuweisenSatelliteMenuListener implements MenuItem.OnMenuItemClickListener {
	private GoogleMapsZuweisen mapsActivity;
	
	MapsZuweisenSatelliteMenuListener(GoogleMapsZuweisen mapsActivity) {
		this.mapsActivity = mapsActivity;
	}
	
	public final boolean onMenuItemClick(MenuItem menuItem) {
        if (mapsActivity.map != null) {
            mapsActivity.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        }
        return true;
    }
}
