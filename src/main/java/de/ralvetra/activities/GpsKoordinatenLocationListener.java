package de.ralvetra.activities;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import de.ralvetra.R;
import de.ralvetra.data.TblGPSTarget;
import de.ralvetra.helper.AppVariant;

/**
 * Shows each accepted fix in the coordinate fields and keeps the status line current.
 */
final class GpsKoordinatenLocationListener implements LocationListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 */
	private GpsKoordinatenLocationListener(GpsKoordinatenActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Konstruktor
	 * 
	 * @param activity
	 * @param triggerFullConstructor
	 *            wird nicht ausgewertet
	 */
	GpsKoordinatenLocationListener(GpsKoordinatenActivity activity, byte triggerFullConstructor) {
		this(activity);
	}

	private GpsKoordinatenActivity activity;

	@Override
	public final void onLocationChanged(Location location) {

		// Starts as true, so a disabled provider or a null fix still only refreshes the status
		// line.
		boolean isNewLocationOnMap = true;

		if ((activity.providerEnabled) && (null != location)) {

			// Abfrage App-Variante und Location auf Karte
			if (AppVariant.getInstance().getVariant(activity.context).equals(
					AppVariant.CST.S)) {
				
				// Only variant S checks the fix against the map area. Other variants accept every
				// fix.
				isNewLocationOnMap = activity.checkLocationOnMap(location.getLatitude(),
						location.getLongitude(), location);
			}

			if (isNewLocationOnMap) {

				// One TblGPSTarget is built per fix and all fields are filled from it. Decimal,
				// degree, minute and second, altitude, accuracy and time therefore always come
				// from the same fix.
				activity.gpsTarget = new TblGPSTarget(
						location);
				
				activity.textLatitude.setText(activity.gpsTarget
								.getLatitude());
				activity.textLongitude.setText(
						activity.gpsTarget.getLongitude());
				activity.textLatitudeDegrees.setText(
						activity.gpsTarget.getLatitudeDegrees());
				activity.textLatitudeMinutes.setText(
						activity.gpsTarget.getLatitudeMinutes());
				activity.textLatitudeSeconds.setText(
						activity.gpsTarget.getLatitudeSeconds());
				activity.textLongitudeDegrees.setText(
						activity.gpsTarget.getLongitudeDegrees());
				activity.textLongitudeMinutes.setText(
						activity.gpsTarget.getLongitudeMinutes());
				activity.textLongitudeSeconds.setText(
						activity.gpsTarget.getLongitudeSeconds());
				activity.textAltitude.setText(activity
						.gpsTarget.getAltitude());
				activity.textAccuracy.setText(
						activity.gpsTarget.getAccuracy());
				activity.textTime.setText(
						activity.gpsTarget.getTime());
			}
		}

		if (isNewLocationOnMap) {
			activity.updateStatusView();
		} else {
			// A fix outside the area leaves the previous values in the fields and shows the
			// out-of-area status in red.
			activity.textStatus
					.setTextColor(activity.getResources().getColor(
							R.drawable.red));
			activity.textStatus.setText(activity.getResources()
					.getString(R.string.outOfArea));
		}
	}

	@Override
	public final void onProviderDisabled(String provider) {
		// The flag is stored before the status refresh. onLocationChanged ignores fixes while it
		// is false.
		activity.providerEnabled = false;
		activity.updateStatusView();
	}

	@Override
	public final void onProviderEnabled(String provider) {
		activity.providerEnabled = true;
		activity.updateStatusView();
	}

	/**
	 * Status changes are ignored; only enabling and disabling are tracked.
	 */
	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
