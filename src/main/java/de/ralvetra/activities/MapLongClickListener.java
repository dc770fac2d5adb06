/*
 * A long press on the map replaces the current point of GoogleMapsZuweisen with a new
 * GpsTargetData at the pressed position and then asks the activity to show its marker.
 */
package de.ralvetra.activities;

import com.google.android.gms.maps.model.LatLng;

import de.ralvetra.data.GpsTargetData;

import java.util.Date;

/**
 * Listener zum Erzeugen neuer Punkte
 * 
 */
final class MapLongClickListener implements com.google.android.gms.maps.GoogleMap.OnMapLongClickListener {

	/**
	 * Referenz auf GoogleMapsZuweisen
	 */
	private GoogleMapsZuweisen mapsActivity;
	
	/**
	 * Konstruktor
	 * 
	 * @param mapsZuweisen
	 */
	MapLongClickListener(GoogleMapsZuweisen mapsZuweisen) {
		this.mapsActivity = mapsZuweisen;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onMapLongClick(LatLng point) {
		// Clearing the map first removes all earlier markers before showMarker draws the new
		// point.
		this.mapsActivity.map.clear();
		this.mapsActivity.currentPoint = new GpsTargetData();
		// The master and slave ids and names are copied from the activity's current master and
		// slave, so both must be set before a long press happens.
		this.mapsActivity.currentPoint.setMasterId(this.mapsActivity.master.getId());
		this.mapsActivity.currentPoint.setMasterName(this.mapsActivity.master.getMaster());
		this.mapsActivity.currentPoint.setSlaveId(this.mapsActivity.slave.getRowId());
		this.mapsActivity.currentPoint.setSlaveName(this.mapsActivity.slave.getSlaveName());
		// The timestamp is the time of the press, formatted with the activity's dateFormat.
		this.mapsActivity.currentPoint.setTimestamp(this.mapsActivity.dateFormat
				.format(new Date()));
		this.mapsActivity.currentPoint.setLatitude(Double
				.valueOf(point.latitude));
		this.mapsActivity.currentPoint.setLongitude(Double
				.valueOf(point.longitude));
		this.mapsActivity.showMarker();		
	}
}
