/*
 * Menu item handler for GoogleMapsv2 that switches its map to satellite imagery. It returns true,
 * marking the click as handled, even when map is still null and nothing changes.
 */
package de.ralvetra.activities;

import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.GoogleMap;

final class MapsSatelliteMenuItemListener implements MenuItem.OnMenuItemClickListener {
	private GoogleMapsv2 mapsActivity;
	
	MapsSatelliteMenuItemListener(GoogleMapsv2 mapsActivity) {
		this.mapsActivity = mapsActivity;
	}

	public final boolean onMenuItemClick(MenuItem menuItem) {
        if (this.mapsActivity.map != null) {
            this.mapsActivity.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        }
        return true;
    }
}
