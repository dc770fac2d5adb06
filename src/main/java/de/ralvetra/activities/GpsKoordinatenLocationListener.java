/*
 * Feeds location updates into the GPS coordinates screen. While GPS is enabled, each fix becomes a
 * TblGPSTarget stored in gpsTargetTmp, and its formatted latitude, longitude, height, accuracy and
 * time fill the activity's text fields. In variant S a fix outside the geofence is rejected: the
 * fields keep their values and the GPS label turns red with an out-of-area message. Provider
 * enable and disable events update gpsEnabled and refresh the finder display.
 */
package de.ralvetra.activities;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import de.ralvetra.R;
import de.ralvetra.data.TblGPSTarget;
import de.ralvetra.helper.AppVariant;

final class GpsKoordinatenLocationListener implements LocationListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 */
	GpsKoordinatenLocationListener(GpsKoordinatenActivity activity) {
		this.activity = activity;
	}

	private GpsKoordinatenActivity activity;

	@Override
	public final void onLocationChanged(Location location) {

		// Defaults to true so that the status display is still refreshed through
		// aktualisiereSucher outside variant S, with GPS off, or with a null location.
		boolean isNewLocationOnMap = true;

		if ((activity.gpsEnabled) && (null != location)) {

			// Abfrage App-Variante und Location auf Karte
			if (AppVariant.getInstance().getVariant(activity.activity).equals(
					AppVariant.CST.S)) {
				
				isNewLocationOnMap = GpsKoordinatenActivity.isInsideGeoFence(activity, location.getLatitude(),
						location.getLongitude(), location);
			}

			if (isNewLocationOnMap) {

				// gpsTargetTmp holds the latest accepted fix. All the fields below read from it,
				// so it is replaced before they are set.
				activity.gpsTargetTmp = new TblGPSTarget(
						location);
				
				activity.breitengradDezimalgradWert.setText(activity.gpsTargetTmp
								.getLatitudeDecimal());
				activity.laengengradDezimalgradWert.setText(
						activity.gpsTargetTmp.getLongitudeDecimal());
				activity.breitengradGradDezimalminutenWert.setText(
						activity.gpsTargetTmp.getLatitudeDegDecMin());
				activity.breitengradGradMinutenSekundenWert.setText(
						activity.gpsTargetTmp.getLatitudeDegMinSec());
				activity.breitengradGradMinutenDezimalsekundenWert.setText(
						activity.gpsTargetTmp.getLatitudeDegMinDecSec());
				activity.laengengradGradDezimalminutenWert.setText(
						activity.gpsTargetTmp.getLongitudeDegDecMin());
				activity.laengengradGradMinutenSekundenWert.setText(
						activity.gpsTargetTmp.getLongitudeDegMinSec());
				activity.laengengradGradMinutenDezimalsekundenWert.setText(
						activity.gpsTargetTmp.getLongitudeDegMinDecSec());
				activity.hoeheWert.setText(activity
						.gpsTargetTmp.getHeight());
				activity.genauigkeitWert.setText(
						activity.gpsTargetTmp.getAccuracy());
				activity.zeitWert.setText(
						activity.gpsTargetTmp.getTime());
			}
		}

		if (isNewLocationOnMap) {
			activity.aktualisiereSucher();
		} else {
			activity.gpsLabel
					.setTextColor(activity.getResources().getColor(
							R.drawable.red));
			activity.gpsLabel.setText(activity.getResources()
					.getString(R.string.outOfArea));
		}
	}

	@Override
	public final void onProviderDisabled(String provider) {
		// Clearing gpsEnabled makes later location callbacks skip the field update until the
		// provider is enabled again.
		activity.gpsEnabled = false;
		activity.aktualisiereSucher();
	}

	@Override
	public final void onProviderEnabled(String provider) {
		activity.gpsEnabled = true;
		activity.aktualisiereSucher();
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
