/*
 * Menu click handler that switches the GoogleMapsv2 activity's map to the normal map type, if the
 * map exists.
 */
package de.ralvetra.activities;

import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.GoogleMap;

final class MapsNormalMenuItemListener implements MenuItem.OnMenuItemClickListener {
	private GoogleMapsv2 mapsActivity;
	
	MapsNormalMenuItemListener(GoogleMapsv2 mapsActivity) {
		this.mapsActivity = mapsActivity;
	}

	public final boolean onMenuItemClick(MenuItem menuItem) {
        if (this.mapsActivity.map != null) {
            this.mapsActivity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
        // Returns true so the click counts as handled.
        return true;
    }
}
